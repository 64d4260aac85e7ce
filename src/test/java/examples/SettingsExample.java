/*
 * Sets four keys on an AppLovinSdkImpl's settings manager and prints them back through
 * SdkSettings. It also prints a value changed after SdkSettings was built, and a key that is never
 * set.
 */
package examples;

import com.prinebex.impl.sdk.AppLovinSdkImpl;
import com.prinebex.impl.sdk.SdkSettings;
import com.prinebex.impl.sdk.SettingKeys;
import com.prinebex.impl.sdk.SettingsManager;
import org.junit.Test;

/** Example: SdkSettings reads typed values from the ad SDK's settings manager. */
public class SettingsExample {
    @Test
    public void run() {
        AppLovinSdkImpl sdk = new AppLovinSdkImpl();
        SettingsManager manager = sdk.getSettingsManager();
        manager.set(SettingKeys.stringBW, "https://localhost/ads");
        manager.set(SettingKeys.intCa, 30);
        manager.set(SettingKeys.longCu, 86400000L);
        manager.set(SettingKeys.booleanDd, true);
        // SdkSettings is built after the values are set, but it reads them on each call, as the
        // later intCa change shows (45, not 30).
        SdkSettings settings = new SdkSettings(sdk);
        System.out.println("getStringBW()     = " + settings.getStringBW());
        System.out.println("getIntCa()        = " + settings.getIntCa());
        System.out.println("getLongCu()       = " + settings.getLongCu());
        System.out.println("getBooleanDd()    = " + settings.getBooleanDd());
        // getBooleanDdAlt reads the same booleanDd key, so both lines print true.
        System.out.println("getBooleanDdAlt() = " + settings.getBooleanDdAlt());
        manager.set(SettingKeys.intCa, 45);
        System.out.println("getIntCa() after the manager changed it = " + settings.getIntCa());
        // Nothing sets stringCB on this manager, so this line shows the unset case.
        System.out.println("getStringCB() (never set) = " + settings.getStringCB());
    }
}
