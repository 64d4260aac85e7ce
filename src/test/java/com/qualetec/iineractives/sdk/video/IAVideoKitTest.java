/*
 * Sends a broadcast to IAVideoKit and, once the main looper has delivered it, checks what the
 * receiver put into three registries. These are an info factory for the VAST ad type, plus
 * renderer and view factories whose result depends on the ad spot's content.
 */
package com.qualetec.iineractives.sdk.video;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.qualetec.iineractives.sdk.b.AdRegistry;
import com.qualetec.iineractives.sdk.b.RendererRegistry;
import com.qualetec.iineractives.sdk.b.ViewRegistry;
import com.qualetec.iineractives.sdk.c.AdContent;
import com.qualetec.iineractives.sdk.c.AdRequest;
import com.qualetec.iineractives.sdk.c.InterstitialAdInfo;
import com.qualetec.iineractives.sdk.external.InneractiveAdSpot;
import com.qualetec.iineractives.sdk.h.DefaultAdView;
import com.qualetec.iineractives.sdk.h.FullscreenRenderer;
import com.qualetec.iineractives.sdk.h.InlineRenderer;
import com.qualetec.iineractives.sdk.i.AdType;
import com.qualetec.iineractives.sdk.i.VastFullscreenStrategy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IAVideoKitTest {
    @Test
    public void broadcastRegistersTheVastFactories() {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, IAVideoKit.class));
        // Broadcasts are delivered on the main looper; idling it makes the receiver run before the
        // registries are read.
        shadowOf(Looper.getMainLooper()).idle();

        AdRegistry.InfoFactory info = AdRegistry.Holder.instance.get(AdType.RETURNED_ADTYPE_VAST);
        assertTrue(info.createInfo() instanceof InterstitialAdInfo);
        assertTrue(info.createStrategy() instanceof VastFullscreenStrategy);

        RendererRegistry renderers = RendererRegistry.Holder.instance;
        // A spot with no content gets no renderer. Of the cases checked, the fullscreen renderer
        // comes only when the ad is fullscreen and its request also allows fullscreen; either flag
        // alone gives the inline renderer.
        assertNull(renderers.createRenderer(new InneractiveAdSpot(null)));
        assertTrue(renderers.createRenderer(spot(false, true)) instanceof InlineRenderer);
        assertTrue(renderers.createRenderer(spot(true, false)) instanceof InlineRenderer);
        assertTrue(renderers.createRenderer(spot(true, true)) instanceof FullscreenRenderer);

        // The view factory also returns null for a spot without content.
        assertNull(ViewRegistry.Holder.instance.createView(new InneractiveAdSpot(null)));
        assertTrue(ViewRegistry.Holder.instance.createView(spot(false, false)) instanceof DefaultAdView);
    }

    /**
     * Builds a spot whose content carries the fullscreen-ad flag and whose request carries the
     * allow-fullscreen flag, the two inputs varied above.
     */
    private static InneractiveAdSpot spot(boolean fullscreenAd, boolean allowFullscreen) {
        return new InneractiveAdSpot(new AdContent(fullscreenAd, new AdRequest(allowFullscreen)));
    }
}
