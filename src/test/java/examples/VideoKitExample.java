/*
 * Sends the broadcast that makes IAVideoKit register its factories and runs the main looper so it
 * is delivered. It then prints the VAST info and strategy, plus the renderer and view picked for
 * an inline spot and a fullscreen spot.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.qualetec.iineractives.sdk.b.AdRegistry;
import com.qualetec.iineractives.sdk.b.RendererRegistry;
import com.qualetec.iineractives.sdk.b.ViewRegistry;
import com.qualetec.iineractives.sdk.c.AdContent;
import com.qualetec.iineractives.sdk.c.AdRequest;
import com.qualetec.iineractives.sdk.external.InneractiveAdSpot;
import com.qualetec.iineractives.sdk.i.AdType;
import com.qualetec.iineractives.sdk.video.IAVideoKit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Example: a broadcast to the video kit registers its factories with the ad SDK's registries. */
@RunWith(RobolectricTestRunner.class)
public class VideoKitExample {
    @Test
    public void run() {
        // Sends android.util.Log output to standard out, so any logging from the receiver shows
        // among the printed lines.
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, IAVideoKit.class));
        // Without idling the main looper, the registries would be read before the receiver has
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        AdRegistry.InfoFactory vast = AdRegistry.Holder.instance.get(AdType.RETURNED_ADTYPE_VAST);
        System.out.println("VAST info: " + vast.createInfo() + ", strategy: "
                + vast.createStrategy().getClass().getSimpleName());
        // Both spots allow fullscreen and only the ad's own flag differs, so, as IAVideoKitTest
        // checks, the first gets the inline renderer and the second the fullscreen one.
        InneractiveAdSpot inline = new InneractiveAdSpot(new AdContent(false, new AdRequest(true)));
        InneractiveAdSpot fullscreen = new InneractiveAdSpot(new AdContent(true, new AdRequest(true)));
        System.out.println("renderer for an inline ad: "
                + RendererRegistry.Holder.instance.createRenderer(inline).getClass().getSimpleName());
        System.out.println("renderer for a fullscreen ad: "
                + RendererRegistry.Holder.instance.createRenderer(fullscreen).getClass().getSimpleName());
        // createView returns null for a spot without content, so it is only called here for a spot
        // that has some.
        System.out.println("view for an inline ad: "
                + ViewRegistry.Holder.instance.createView(inline).getClass().getSimpleName());
    }
}
