/*
 * Builds DeviceId from the Robolectric application under different screen configurations, then
 * checks the platform, the screen-format string and that both hashes are null.
 */
package com.pelderix.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.res.Configuration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    @Test
    public void readsThePlatformAndTheScreenFormat() {
        // The "long" qualifier sets the long-screen bits of the configuration; "notlong" below is
        // reported as "normal".
        RuntimeEnvironment.setQualifiers("long");
        DeviceId id = new DeviceId(RuntimeEnvironment.getApplication());
        assertEquals("android", id.platform);
        assertEquals("long", id.screenSize);
        assertNull(id.serialHash);
        assertNull(id.macHash);

        RuntimeEnvironment.setQualifiers("notlong");
        assertEquals("normal", new DeviceId(RuntimeEnvironment.getApplication()).screenSize);
    }

    @Test
    public void undefinedScreenFormatGivesNull() {
        Context app = RuntimeEnvironment.getApplication();
        // Overwriting screenLayout with only a size value leaves the long/notlong bits at zero
        // (undefined), which DeviceId reports as null.
        app.getResources().getConfiguration().screenLayout = Configuration.SCREENLAYOUT_SIZE_NORMAL;
        assertNull(new DeviceId(app).screenSize);
    }
}
