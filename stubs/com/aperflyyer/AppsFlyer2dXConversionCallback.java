// Stand-in for AppsFlyer's install-conversion callback; no attribution server answers here, so no conversion data arrives.
package com.aperflyyer;

import java.util.Map;

public class AppsFlyer2dXConversionCallback {

  /** Receives the install's conversion data. */
  public void a(Map<String, String> conversionData) {
  }
}
