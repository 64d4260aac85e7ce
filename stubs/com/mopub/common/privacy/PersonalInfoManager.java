// Stand-in for MoPub's GDPR consent manager: GDPR applies only when a test says so; a granted consent is kept in the app's preferences.
package com.mopub.common.privacy;

import android.content.Context;
import android.content.SharedPreferences;

import com.mopub.common.MoPub;

public class PersonalInfoManager {

  private final SharedPreferences preferences;

  public PersonalInfoManager(Context context) {
    preferences = context.getSharedPreferences("mopub_consent", Context.MODE_PRIVATE);
  }

  public Boolean gdprApplies() {
    return MoPub.testGdprApplies;
  }

  public boolean shouldShowConsentDialog() {
    return gdprApplies() && getPersonalInfoConsentStatus() == ConsentStatus.UNKNOWN;
  }

  public ConsentStatus getPersonalInfoConsentStatus() {
    return ConsentStatus.valueOf(preferences.getString("status", ConsentStatus.UNKNOWN.name()));
  }

  public void grantConsent() {
    preferences.edit().putString("status", ConsentStatus.EXPLICIT_YES.name()).commit();
  }
}
