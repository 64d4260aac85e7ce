// Stand-in for Google Play services' "needs repair or update" error.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {

  public GooglePlayServicesRepairableException(String message) {
    super(message);
  }
}
