// Stand-in for MoPub's personal-data consent states.
package com.mopub.common.privacy;

public enum ConsentStatus {
  UNKNOWN,
  EXPLICIT_YES
}
