// Stand-in for the ad SDK's implementation: it owns one settings manager.
package com.prinebex.impl.sdk;

import com.prinebex.sdk.AppLovinSdk;

public class AppLovinSdkImpl extends AppLovinSdk {
    private final SettingsManager settingsManager = new SettingsManager();

    public SettingsManager getSettingsManager() {
        return settingsManager;
    }
}
