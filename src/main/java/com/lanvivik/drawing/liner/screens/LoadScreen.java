/*
 * Displays a centred logo over the background colour and returns to the screen that opened it
 * after a short time or on a tap. It holds the previous screen and hands control back through
 * onBackPressed, which every exit path uses. Unless a menu opening is pending, show() starts a 300
 * ms timer that posts the return onto the render thread; otherwise render() triggers one
 * interstitial after 1 second and leaves after 3 seconds.
 */
package com.lanvivik.drawing.liner.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lanvivik.drawing.liner.model.Colors;

public class LoadScreen extends BaseScreen {
    /**
     * Initialised after the superclass constructor has set game, so serviceManager is available
     * here.
     */
    private Sprite logo = game.serviceManager.logoRegion;

    private float logoWidth, logoHeight;
    private float elapsed;
    private float resumeTimer;
    private boolean resumeSent;
    private boolean done;

    public LoadScreen(BaseScreen prevScreen) {
        super(prevScreen.game);
        previousScreen = prevScreen;
        // The logo is drawn square at a quarter of the world width.
        logoWidth = worldWidth * 0.25f;
        logoHeight = logoWidth;

        // A tap anywhere on the stage returns to the previous screen.
        stage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onBackPressed();
            }
        });
    }

    @Override
    public void reportMenuOpened() {
        super.reportMenuOpened();
        game.menuListener.onMenuOpened();
    }

    @Override
    public void show() {
        // Read before super.show() so the decision uses the state from before the base class runs.
        boolean needDelay = !menuOpenPending;
        super.show();
        if (needDelay) {
            // return to the previous screen shortly after showing
            new Thread() {
                public void run() {
                    try {
                        sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // The return is posted to the render thread because screen changes run there,
                    // not on this background thread.
                    Gdx.app.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            // A tap or the fallback may have left this screen already.
                            if (game.getScreen() == LoadScreen.this) onBackPressed();
                        }

                    });
                }
            }.start();

        }
    }

    @Override
    public void render(float delta) {
        if (!done) {
            Gdx.gl.glClearColor(Colors.background.r, Colors.background.g, Colors.background.b, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            camera.update();
            batch.setProjectionMatrix(camera.combined);
            stage.act(delta);
            batch.begin();

            batch.setColor(1, 1, 1, 1);
            batch.draw(logo, worldWidth / 2F - logoWidth / 2F, worldHeight / 2F - logoHeight / 2F, logoWidth, logoHeight);

            batch.end();

            stage.draw();
            elapsed += delta;
            resumeTimer += delta;

            // resumeSent keeps the interstitial to a single request per screen.
            if (resumeTimer > 1 && !resumeSent) {
                resumeSent = true;
                game.adManager.showInterstitial("onResume");
            }

            // After three seconds the screen marks itself done, which also stops further drawing,
            // and returns.
            if (elapsed > 3 && !done) {
                done = true;
                onBackPressed();
            }
        }

    }

    @Override
    public boolean onBackPressed() {
        LoadScreen.this.changeScreen(previousScreen);
        return false;
    }

    @Override
    public BaseScreen.ScreenType getScreenType() {
        return BaseScreen.ScreenType.LOAD_SCREEN;
    }
}
