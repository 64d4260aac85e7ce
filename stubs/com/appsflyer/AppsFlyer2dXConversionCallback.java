// Stand-in for AppsFlyer's install-conversion callback; no attribution server answers here, so no conversion data arrives.
package com.appsflyer;

import java.util.Map;

public class AppsFlyer2dXConversionCallback {

  /** Receives the install's conversion data. */
  public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
  }
}
