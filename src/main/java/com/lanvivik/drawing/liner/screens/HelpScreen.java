package com.lanvivik.drawing.liner.screens;

import com.badlogic.gdx.twin.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.n;
import com.badlogic.gdx.f.a.c.k;
import com.badlogic.gdx.twin.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.twin.Batch;
import com.badlogic.gdx.twin.ShapeRenderer;
import com.badlogic.gdx.twin.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.twin.Actions;
import com.badlogic.gdx.twin.Label;
import com.badlogic.gdx.twin.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.twin.Array;
import com.lanvivik.drawing.liner.AppConfig;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.model.Board;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.model.Connector;
import com.lanvivik.drawing.liner.model.DotSelection;
import com.lanvivik.drawing.liner.model.HintActor;
import com.lanvivik.drawing.liner.model.LevelEventListener;
import com.lanvivik.drawing.liner.calendar.BoardTouchHandler;
import com.lanvivik.drawing.liner.calendar.LineChainAnimator;
import com.lanvivik.drawing.liner.util.ScreenHooks;

public class HelpScreen extends BaseScreen {

    private n contentGroup;
    private float fadeAlpha;
    private Label titleLabel;
    private Label subtitleLabel;
    private j okButton;

    private Board lineGroup;
    private Connector[] lines;
    private ShapeRenderer shapeRenderer;
    private LineChainAnimator handHint;

    private String titleKey, subtitleKey;
    private int phase = 1;

    public HelpScreen(final GameApp game, int phase) {
        super(game);
        // Bit 2 is tested first, so it wins when both bits 2 and 4 are set. With neither bit set,
        // lineGroup and handHint stay null.
        if ((phase & 2) != 0) {
            buildSimpleTutorial();
        }
        else if ((phase & 4) != 0) {
            buildWinTutorial();
        }
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.a(true);
        skipClear = true;
        // Read before this screen is switched in, so it holds the screen underneath; render draws
        // it each frame and onBackPressed returns to it.
        previousScreen = game.getScreen();
        // Runs after the tutorial build because buildUi reads titleKey and subtitleKey for its
        // labels, and animateIn then lays out lineGroup.
        buildUi();
        animateIn();
    }

    private void buildWinTutorial() {
        titleKey = LocaleStrings.lockDirectionTitle;
        subtitleKey = LocaleStrings.repeatText;
        lineGroup = new Board() {
            @Override
            public void a(Batch batch, float parentAlpha) {
                // shapeRenderer is assigned in the constructor only after this method returns; it
                // is read here at draw time, not during the build.
                if(j()) {
                    batch.b();
                    shapeRenderer.a(ShapeRenderer.ShapeType.Filled);
                    lineGroup.a_(shapeRenderer);
                    shapeRenderer.e();
                    batch.a();
                }
                super.a(batch, parentAlpha);
            }
        };
        float w = game.serviceManager.frame.d() * 0.9f;
        // The y argument is 50 for every dot, so all dots share one row.
        HintActor dot0 = new HintActor(game, game.serviceManager.dotSize.d() / 2, 100f * 0.5f, "0");
        HintActor dot1 = new HintActor(game, w / 2 - game.serviceManager.dotSize.d() / 2, 100f * 0.5f, "1");
        // The x arguments span from half of dotSize.d() up to w minus dotSize.d(), with w being
        // 90% of frame.d().
        HintActor dot2 = new HintActor(game, w - game.serviceManager.dotSize.d(), 100f * 0.5f, "1");
        lineGroup.a(dot0);
        lineGroup.a(dot1);
        lineGroup.a(dot2);
        float cx = dot0.k();
        float cy = dot0.l();
        // Shift all dots so the first one sits at the origin
        int i = 0;
        while (i < lineGroup.I().b) {
            ((HintActor) lineGroup.I().a(i)).b(-cx, -cy);
            ++i;
        }
        lines = new Connector[2];
        lines[0] = new Connector(dot0, dot1, 0, 1);
        lines[0].a(Colors.line);
        lines[0].a(game.serviceManager.connectorTexture);
        lineGroup.a(lines[0]);
        lines[1] = new Connector(dot1, dot2, 0, 2);
        lines[1].a(Colors.line);
        lines[1].a(game.serviceManager.connectorTexture);
        lineGroup.a(lines[1]);
        lineGroup.W();
        final BoardTouchHandler touchHandler = new BoardTouchHandler(game, lineGroup, new Array<>());
        touchHandler.setListener(new LevelEventListener() {
            @Override
            public void onLevelEvent(LevelEvent event) {
                switch(event) {
                    case WIN:
                        // The cast picks which overload of a receives the null.
                        lineGroup.a((DotSelection)null);
                        int i = 0;
                        while(i < lines.length) {
                            lines[i].e(lines[i].I());
                            ++i;
                        }
                        break;
                    case READY_FOR_END:
                        okButton.a(Actions.b(0.2f));
                        break;
                }
            }

            @Override
            public void onConnectorCompleted(Connector conn) {

            }
        });
        // Set back to true only by the Runnable that ends the intro actions in animateIn.
        lineGroup.a(false);
        handHint = new LineChainAnimator(game) {
            @Override
            public void a(float delta) {
                super.a(delta);
                if(b().b > 0) {
                    // A DotSelection is created only when all three checks hold; any other frame
                    // with a non-empty b() just passes the point to touchHandler.
                    if(lineGroup.J() == null && w().L == 1.0f && !lines[0].B()) {
                        lineGroup.a(new DotSelection((HintActor)getItems().c()));
                    }
                    touchHandler.a(null, k() + m() / 4, l(), Input.Buttons.RIGHT);
                }
            }
        };
        handHint.f(0.5f);
        Array<HintActor> chain = new Array<HintActor>();
        chain.a(dot0);
        chain.a(dot1);
        chain.a(dot2);
        // The chain goes back to dot1, so the hint walks the dot1 to dot2 connector in both
        // directions.
        chain.a(dot1);
        handHint.playSolved(chain);
        lineGroup.b(handHint);
    }

    private void buildSimpleTutorial() {
        titleKey = LocaleStrings.lockDirectionTitle;
        subtitleKey = LocaleStrings.lockDirectionText;
        lineGroup = new Board() {
            @Override
            public void a(Batch batch, float parentAlpha) {
                if(j()) {
                    batch.b();
                    shapeRenderer.a(ShapeRenderer.ShapeType.Filled);
                    lineGroup.a_(shapeRenderer);
                    shapeRenderer.e();
                    batch.a();
                }
                super.a(batch, parentAlpha);
            }
        };
        float w = game.serviceManager.frame.d() * 0.9f;
        HintActor dot0 = new HintActor(game, game.serviceManager.dotSize.d() / 2, 100f * 0.5f, "0");
        HintActor dot1 = new HintActor(game, w - game.serviceManager.dotSize.d(), 100f * 0.5f, "1");
        lineGroup.a(dot0);
        lineGroup.a(dot1);
        float cx = dot0.k();
        float cy = dot0.l();
        // Shift all dots so the first one sits at the origin
        int i = 0;
        while (i < lineGroup.I().b) {
            ((HintActor) lineGroup.I().a(i)).b(-cx, -cy);
            ++i;
        }
        lines = new Connector[1];
        lines[0] = new Connector(dot0, dot1, 0, 1);
        lines[0].d(true);
        lines[0].a(Colors.line);
        lines[0].a(game.serviceManager.connectorTexture);
        lineGroup.a(lines[0]);
        lineGroup.W();
        final BoardTouchHandler touchHandler = new BoardTouchHandler(game, lineGroup, new Array<>());
        touchHandler.setListener(new LevelEventListener() {
            @Override
            public void onLevelEvent(LevelEvent event) {
                switch(event) {
                    case WIN:
                        lineGroup.a((DotSelection)null);
                        int i = 0;
                        while(i < lines.length) {
                            lines[i].e(lines[i].I());
                            ++i;
                        }
                        break;
                    case READY_FOR_END:
                        okButton.a(Actions.b(0.2f));
                        break;
                }
            }

            @Override
            public void onConnectorCompleted(Connector connector) {

            }
        });
        lineGroup.a(false);
        handHint = new LineChainAnimator(game) {
            @Override
            public void a(float delta) {
                super.a(delta);
                if(b().b > 0) {
                    if(lineGroup.J() == null && w().L == 1.0f && !lines[0].B()) {
                        lineGroup.a(new DotSelection((HintActor)getItems().c()));
                    }
                    touchHandler.a(null, k() + m() / 4, l(), Input.Buttons.RIGHT);
                }
            }
        };
        handHint.f(0.5f);
        Array<HintActor> chain = new Array<HintActor>();
        chain.a(dot0);
        chain.a(dot1);
        handHint.playSolved(chain);
        lineGroup.b(handHint);
    }

    @Override
    public void buildUi() {
        contentGroup = new n() {
            @Override
            public void a(Batch batch, float parentAlpha) {
                float colorPacked = batch.e();
                batch.a(1, 1, 1, w().L * parentAlpha);
                batch.a(game.serviceManager.frame, k(), l(), r(), s(),
                        m(), n(), t(), u(), v());
                batch.a(colorPacked);
                super.a(batch, parentAlpha);
            }

            @Override
            public float K() {
                // titleLabel is assigned only after contentGroup is built, so calls made before
                // then fall back to frame.d(). After that the result is never below frame.d().
                return titleLabel == null ? game.serviceManager.frame.d() :
                        Math.max(titleLabel.m(), game.serviceManager.frame.d());
            }

            @Override
            public float L() {
                return game.serviceManager.frame.e();
            }
        };
        titleLabel = new Label(titleKey, new Label.LabelStyle(game.serviceManager.font, Color.c));
        titleLabel.d(titleLabel.m() / 2, titleLabel.n() / 2);
        titleLabel.e(Align.center);
        subtitleLabel = new Label(subtitleKey,
                new Label.LabelStyle(game.serviceManager.smallFont, Color.b)) {
            @Override
            public float K() {
                // 90% of the group's K(), e.g. 540 when contentGroup.K() is 600.
                return contentGroup.K() * 0.9f;
            }
        };
        subtitleLabel.c(true);
        subtitleLabel.d(titleLabel.m() / 2, titleLabel.n() / 2);
        subtitleLabel.e(Align.center);
        j.a_2 btnStyle = new j.a_2();
        btnStyle.a = new k(game.serviceManager.buttonRegion);
        btnStyle.m = game.serviceManager.font;
        btnStyle.n = Colors.buttonText;
        btnStyle.o = Colors.buttonTextPressed;
        okButton = new j(LocaleStrings.okText, btnStyle);
        okButton.c(true);
        okButton.d(okButton.m() / 2, okButton.n() / 2);
        okButton.a(new ClickListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                onBackPressed();
                game.eventTracker.logEvent("show_lock_direction_btn_ok");
            }

            @Override
            public boolean a(InputEvent event, float x, float y, int pointer, int button) {
                okButton.a(Colors.buttonTextPressed);
                boolean ret = super.a(event, x, y, pointer, button);
                return ret;
            }

            @Override
            public void b(InputEvent event, float x, float y, int pointer, int button) {
                super.b(event, x, y, pointer, button);
                okButton.a(Colors.buttonText);
            }
        });
        okButton.b(1, 1, 1, 0);
        j.a_2 hintStyle = new j.a_2();
        hintStyle.m = game.serviceManager.smallFont;
        hintStyle.n = Colors.secondaryText;
        hintStyle.o = Colors.secondaryTextPressed;
    }

    @Override
    public void animateIn() {
        contentGroup.W();
        if (AppConfig.tablet) contentGroup.f(0.6f);
        // Spare height in 76% of contentGroup.L() after the three children, split into quarters.
        // Example: L() 1000 with heights 100, 80 and 60 gives (760 - 240) / 4 = 130.
        float offset = (contentGroup.L() * 0.76f - lineGroup.n() - okButton.n() - subtitleLabel.n()) / 4f;
        l layoutGroup = new l();
        layoutGroup.I();
        layoutGroup.b(subtitleLabel);
        layoutGroup.b(lineGroup);
        layoutGroup.b(okButton);
        layoutGroup.i(offset);
        // Half the offset, 65 in the example above.
        layoutGroup.k(offset / 2);
        layoutGroup.j(offset);
        layoutGroup.W();
        layoutGroup.c(true);
        titleLabel.a(contentGroup.K() / 2, contentGroup.L() * 0.13f,
                Align.center);
        layoutGroup.a(contentGroup.K() / 2, contentGroup.L() * 0.62f,
                Align.center);
        contentGroup.b(titleLabel);
        contentGroup.b(layoutGroup);
        contentGroup.a(
                worldWidth / 2 - contentGroup.m() / 2 * contentGroup.t(),
                worldHeight / 2 - contentGroup.n() / 2 * contentGroup.u() + 30);
        stage.b(contentGroup);
        lineGroup.a(0, 0, 1);
        contentGroup.b(1, 1, 1, 0);
        contentGroup.a(Actions.a(
                Actions.b(Actions.b(0.0f, -30, 0.3f, Interpolation.G),
                        Actions.b(0.3f)),
                Actions.a(new Runnable() {
                    @Override
                    public void run() {
                        lineGroup.a(true);
                        lineGroup.a(0, 0, 1);
                    }
                })));
        titleLabel.b(1, 1, 1, 0);
        titleLabel.a(Actions.a(Actions.c(0.1333f),
                Actions.c(Actions.b(0.4f))));
        subtitleLabel.b(1, 1, 1, 0);
        subtitleLabel.a(Actions.a(Actions.c(0.1333f),
                Actions.c(Actions.b(0.4f))));
    }

    @Override
    public void render(float delta) {
        // Drawn first so the translucent rectangle and this screen's stage land on top of it.
        previousScreen.a(delta);
        shapeRenderer.a(camera.f);
        // fadeAlpha starts at 0 and is eased toward 0.5 in steps of 0.1 through Interpolation.h.
        // Once it reaches 0.49 it is pinned at exactly 0.5.
        if (fadeAlpha < 0.49f) {
            fadeAlpha = Interpolation.h.a(fadeAlpha, 0.5f, 0.1f);
        } else fadeAlpha = 0.5f;
        // Without blending the alpha in the fill colour is ignored and the rectangle would cover
        // the previous screen completely.
        Gdx.g.glEnable(GL20.GL_BLEND);
        shapeRenderer.a(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.a(0, 0, 0, fadeAlpha);
        shapeRenderer.b(0, 0, worldWidth, worldHeight);
        shapeRenderer.e();
        Gdx.g.glDisable(GL20.GL_BLEND);
        super.render(delta);
    }

    @Override
    public boolean onBackPressed() {
        ScreenHooks.onDismiss();
        // handHint stays null when the constructor built no tutorial.
        if(handHint != null) {
            handHint.d();
            handHint.a();
        }
        switchScreen(previousScreen);
        // false is returned whether or not handHint exists.
        return false;
    }

    @Override
    public void e() {
        super.e();
        shapeRenderer.c();
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.HELP_SCREEN;
    }
}
