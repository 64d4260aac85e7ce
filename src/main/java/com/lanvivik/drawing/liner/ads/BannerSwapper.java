/*
 * Alternates two banner views in one container so one shows while the other reloads. Each swap
 * puts the loaded banner in place of the other with the same layout params and posts two timers on
 * the handler. After swapDelay the hidden banner reloads; after loadDelay the current banner is
 * marked ready and swapBanner runs again, which continues while auto refresh is on, the banner is
 * visible and the swapper is not paused. Stopping clears every pending runnable and message on the
 * handler, not only those posted here.
 */
package com.lanvivik.drawing.liner.ads;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.badlogic.gdx.Gdx;
import com.lanvivik.drawing.liner.GameApp;

public class BannerSwapper {

    public static String logTag = "precached_banner";

    private Banner bannerA;
    private Banner bannerB;
    private Banner currentBanner;

    private FrameLayout container;
    private Handler handler;

    /**
     * swapDelay times the hidden banner's reload and loadDelay the next swap attempt, both in
     * milliseconds as Handler.postDelayed takes them.
     */
    private long swapDelay;
    private long loadDelay;

    private boolean paused;
    private boolean autoRefresh;

    private boolean refreshPending;

    /**
     * Millisecond time of the last swap, used only for the debug toast's seconds since the
     * previous swap.
     */
    long lastSwapTime;

    public BannerSwapper(Banner bannerA, Banner bannerB, FrameLayout container, Handler handler, long swapDelay, long loadDelay) {
        this.bannerA = bannerA;
        this.bannerB = bannerB;
        this.container = container;
        this.handler = handler;
        this.swapDelay = swapDelay;
        this.loadDelay = loadDelay;
    }

    /**
     * The first call only selects bannerA. When bannerA is current and bannerB has not loaded, the
     * second branch runs instead: bannerA stays and both timers restart. Likewise, when bannerB is
     * current and bannerA has not loaded, the first branch runs: bannerB stays and both timers restart.
     */
    public void swapBanner() {

        if (currentBanner == null) {
            currentBanner = bannerA;
        } else if (currentBanner.equals(bannerA) && bannerB.isLoaded() || currentBanner.equals(bannerB) && !bannerA.isLoaded()) {

            bannerA.setReadyToSwap(false);
            bannerB.setReadyToSwap(false);

            // Views move only when bannerA is attached; otherwise only currentBanner changes.
            if (bannerA.getParent() != null) {

                ViewGroup.LayoutParams params = bannerA.getLayoutParams();

                bannerA.setVisibility(View.INVISIBLE);
                container.removeView(bannerA);
                container.addView(bannerB, params);
                bannerB.setVisibility(View.VISIBLE);
            }

            if (GameApp.debugMode)
                getCurrentBanner().activity.showToast("swaped to second: " + (System.currentTimeMillis() - lastSwapTime) / 1000);

            Gdx.app.log(logTag, "swap banner" + " adunit = " + bannerA.getAdUnitId() + " to banner" + " adunit = " + bannerB.getAdUnitId());

            currentBanner = bannerB;

            // The now hidden bannerA reloads after swapDelay so it is ready for the swap back.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isRefreshable())
                        bannerA.loadAd();
                }
            }, swapDelay);

            // currentBanner is read when the timer fires, so the ready flag goes to whichever
            // banner is current then.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentBanner.setReadyToSwap(true);
                    if (isRefreshable())
                        swapBanner();
                }
            }, loadDelay);
            lastSwapTime = System.currentTimeMillis();

        } else if (bannerA.isLoaded()) {
            bannerA.setReadyToSwap(false);
            bannerB.setReadyToSwap(false);

            if (bannerB.getParent() != null) {

                ViewGroup.LayoutParams params = bannerB.getLayoutParams();

                bannerB.setVisibility(View.INVISIBLE);
                container.removeView(bannerB);
                container.addView(bannerA, params);
                bannerA.setVisibility(View.VISIBLE);
            }

            if (GameApp.debugMode)
                getCurrentBanner().activity.showToast("swaped to first: " + (System.currentTimeMillis() - lastSwapTime) / 1000);
            Gdx.app.log(logTag, "swap banner" + " adunit = " + bannerB.getAdUnitId() + " to banner" + " adunit = " + bannerA.getAdUnitId());

            currentBanner = bannerA;

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isRefreshable())
                        bannerB.loadAd();
                }
            }, swapDelay);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentBanner.setReadyToSwap(true);
                    if (isRefreshable())
                        swapBanner();
                }
            }, loadDelay);
            lastSwapTime = System.currentTimeMillis();
        }
    }

    public void destroyBanners() {
        bannerA.destroy();
        bannerB.destroy();
    }

    public Banner getCurrentBanner() {
        return currentBanner;
    }

    /**
     * Needs a current banner: before the first swapBanner, currentBanner is null and this call
     * throws.
     */
    public boolean isRefreshable() {
        return autoRefresh && getCurrentBanner().getVisibility() == View.VISIBLE && !paused;
    }

    /**
     * Turning refresh on from off waits until loadDelay has passed since the current banner's last
     * load; with loadDelay 30000 and a load 10000 ms ago, the swap is posted 20000 ms out, and if
     * the time has already passed it swaps at once. Turning it off clears all pending work on the
     * handler.
     */
    public void setAutoRefresh(final boolean refreshable) {

        if (refreshable && !autoRefresh) {
            refreshPending = true;
            long diff = (getCurrentBanner().lastLoadTime + loadDelay) - System.currentTimeMillis();

            if (diff > 0){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swapBanner();
                    }
                }, diff);
            } else {
                swapBanner();
            }
        }

        if (!refreshable) {
            handler.removeCallbacksAndMessages(null);
        }

        if (refreshable != autoRefresh){
            Gdx.app.log(logTag, "auto refresh = " + refreshable);
        }
        autoRefresh = refreshable;
    }

    /**
     * Stops pending timers; resume schedules them again.
     */
    public void pause() {
        handler.removeCallbacksAndMessages(null);
        paused = true;
    }

    public void resume() {
        paused = false;
        // autoRefresh is cleared first so setAutoRefresh sees an off-to-on change and schedules
        // the next swap; otherwise the call would do nothing.
        if (autoRefresh) {
            autoRefresh = false;
            setAutoRefresh(true);
        }
    }
}
