/*
 * On any broadcast, and without reading the intent, registers video-ad support with three
 * singleton registries. The first maps the VAST ad type to a factory for an interstitial info
 * object and a VAST fullscreen strategy. The second is a renderer factory that picks a fullscreen
 * or inline renderer. The third is a view factory that supplies a default ad view. Each received
 * broadcast repeats all three registrations with new factory objects.
 */
package com.qualetec.iineractives.sdk.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualetec.iineractives.sdk.b.AdRegistry;
import com.qualetec.iineractives.sdk.b.RendererRegistry;
import com.qualetec.iineractives.sdk.b.ViewRegistry;
import com.qualetec.iineractives.sdk.c.AdContent;
import com.qualetec.iineractives.sdk.c.InterstitialAdInfo;
import com.qualetec.iineractives.sdk.d.AdInfo;
import com.qualetec.iineractives.sdk.d.AdRenderer;
import com.qualetec.iineractives.sdk.d.AdView;
import com.qualetec.iineractives.sdk.external.InneractiveAdSpot;
import com.qualetec.iineractives.sdk.h.DefaultAdView;
import com.qualetec.iineractives.sdk.h.FullscreenRenderer;
import com.qualetec.iineractives.sdk.h.InlineRenderer;
import com.qualetec.iineractives.sdk.i.AdStrategy;
import com.qualetec.iineractives.sdk.i.AdType;
import com.qualetec.iineractives.sdk.i.VastFullscreenStrategy;
import com.qualetec.iineractives.sdk.util.AppUtils;
import com.qualetec.iineractives.sdk.util.IAlog;

public class IAVideoKit extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        IAlog.info("IAVideoKit: onReceive in package: " + AppUtils.getPackageName());
        // Each request for the VAST type gets a new InterstitialAdInfo labelled "Interstitial" and
        // a new VastFullscreenStrategy.
        AdRegistry.Holder.instance.register(AdType.RETURNED_ADTYPE_VAST, new AdRegistry.InfoFactory() {
            @Override public final AdInfo createInfo() {
                return new InterstitialAdInfo("Interstitial");
            }

            @Override public final AdStrategy createStrategy() {
                return new VastFullscreenStrategy();
            }
        });
        RendererRegistry.Holder.instance.register(new RendererRegistry.RendererFactory() {
            @Override public final boolean accepts(InneractiveAdSpot spot) {
                // A spot qualifies only once it is ready and its content is an AdContent. A null
                // content fails the instanceof test.
                return spot.isReady() && spot.getAdContent() instanceof AdContent;
            }

            @Override public final AdRenderer createRenderer(InneractiveAdSpot spot) {
                // Both conditions are needed for the fullscreen renderer. For example, a
                // fullscreen ad whose request does not allow fullscreen gets an InlineRenderer.
                return spot.getAdContent().isFullscreenAd() && spot.getAdContent().getAdRequest().getAllowFullscreen() ?
                        new FullscreenRenderer() : new InlineRenderer();
            }
        });
        ViewRegistry.Holder.instance.register(new ViewRegistry.ViewFactory() {
            @Override public final boolean accepts(InneractiveAdSpot spot) {
                // This is the same acceptance test as the renderer factory, so a spot gets a view
                // exactly when it gets a renderer.
                return spot.isReady() && spot.getAdContent() instanceof AdContent;
            }

            @Override public final AdView createView() {
                // Every accepted spot receives its own new DefaultAdView.
                return new DefaultAdView();
            }
        });
    }
}
