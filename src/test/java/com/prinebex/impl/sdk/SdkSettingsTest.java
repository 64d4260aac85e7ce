/*
 * Checks by reflection that each declared method of SdkSettings returns the live value of the
 * SettingKeys field named after it. It also checks an unset string, an unset int, and a
 * constructor given an AppLovinSdk that is not an AppLovinSdkImpl.
 */
package com.prinebex.impl.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.prinebex.sdk.AppLovinSdk;
import java.lang.reflect.Method;
import org.junit.Test;

public class SdkSettingsTest {
    /** Each getter alone is given a value under its key (getBooleanDdAlt shares booleanDd), then a new one. */
    @Test
    public void everyGetterReadsTheCurrentValueOfItsKey() throws Exception {
        int checked = 0;
        for (Method getter : SdkSettings.class.getDeclaredMethods()) {
            // Maps a getter to its key field: getStringBW loses "get" to become StringBW, and its
            // first letter is lower-cased to give stringBW; getBooleanDdAlt also loses "Alt", so
            // it reads booleanDd.
            String name = getter.getName().substring(3).replace("Alt", "");
            SettingKey<Object> key = (SettingKey<Object>) SettingKeys.class
                    .getField(Character.toLowerCase(name.charAt(0)) + name.substring(1)).get(null);
            // A fresh impl for each getter keeps that getter's key the only one set.
            AppLovinSdkImpl impl = new AppLovinSdkImpl();
            SdkSettings settings = new SdkSettings((AppLovinSdk) impl);
            // Two rounds with different samples show the getter reads the current value, not one
            // taken when SdkSettings was built.
            for (int round = 0; round < 2; round++) {
                Object value = sample(getter.getReturnType(), checked + round);
                impl.getSettingsManager().set(key, value);
                assertEquals(getter.getName(), value, getter.invoke(settings));
            }
            checked++;
        }
        // Every declared method, private ones included, goes through the loop, so all must map to
        // a key and their count must be exactly 68.
        assertEquals(68, checked);
    }

    @Test
    public void unsetValuesAndForeignSdks() {
        SdkSettings settings = new SdkSettings(new AppLovinSdkImpl());
        assertNull(settings.getStringBW());
        assertThrows(NullPointerException.class, settings::getIntCa);
        // A plain anonymous AppLovinSdk is rejected with ClassCastException when SdkSettings is
        // built.
        assertThrows(ClassCastException.class, () -> new SdkSettings(new AppLovinSdk() { }));
    }

    /**
     * Getter number k gets n = k, then k + 1, so the two rounds always differ; for example, a long
     * getter with n = 3 gets 3000L, and booleans are true for even n.
     */
    private static Object sample(Class<?> type, int n) {
        if (type == String.class) {
            return "v" + n;
        }
        if (type == int.class) {
            return n;
        }
        return type == long.class ? (Object) (n * 1000L) : (Object) (n % 2 == 0);
    }
}
