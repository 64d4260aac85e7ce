/*
 * Prints a DeviceId built from the Robolectric application, and a RequestRecord with id, url, JSON
 * content, method and activity kind set; it asserts nothing.
 */
package examples;

import com.pelderix.device.DeviceId;
import com.pelderix.device.RequestRecord;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Example: the device id of a (Robolectric) context and one request record. */
@RunWith(RobolectricTestRunner.class)
public class DeviceExample {
    @Test
    public void run() {
        DeviceId id = new DeviceId(RuntimeEnvironment.getApplication());
        // Under Robolectric both hashes print as null, as DeviceIdTest checks.
        System.out.println("DeviceId: platform=" + id.platform + " screenSize=" + id.screenSize
                + " serialHash=" + id.serialHash + " macHash=" + id.macHash);
        RequestRecord record = new RequestRecord();
        record.setId(1);
        record.setUrl("http://localhost/event");
        record.setContent("{\"n\":1}");
        record.setMethod(1);
        record.setActivityKind("session");
        // The fields left unset (is_rv, rv_name, content_type) print as "0" or "null" in toString.
        System.out.println("RequestRecord: " + record);
    }
}
