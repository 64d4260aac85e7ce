// Stand-in for the store billing service's answer to a request: a response code and a message.
package com.lanvivik.drawing.liner.billing;

public class BillingResult {

  public static final int OK = 0;
  public static final int USER_CANCELED = 1;
  public static final int ITEM_NOT_OWNED = 8;

  private final int response;
  private final String message;

  public BillingResult(int response, String message) {
    this.response = response;
    this.message = message;
  }

  public boolean isSuccess() {
    return response == OK;
  }

  public boolean isFailure() {
    return !isSuccess();
  }

  @Override
  public String toString() {
    return message + " (response: " + response + ")";
  }
}
