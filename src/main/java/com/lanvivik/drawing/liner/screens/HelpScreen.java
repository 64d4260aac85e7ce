/*
 * Shows a dimmed overlay on top of the screen that was active when it was created, holding a
 * framed panel with a title, a wrapped subtitle, a small demo board and an OK button. The
 * constructor picks one of two demo boards from bit flags in phase, and only then builds and
 * animates the widgets, because buildUi and animateIn read the titleKey, subtitleKey and lineGroup
 * that the builders set. An animated hand replays a solution route and feeds its position into a
 * BoardTouchHandler, so the board reacts as if a player were dragging. A WIN event resets the
 * connectors, and READY_FOR_END fades in the OK button. Pressing OK or back removes the hand and
 * switches to the saved screen.
 */
package com.lanvivik.drawing.liner.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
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

    /**
     * Framed panel that holds the title and the vertical layout; its alpha also tints the frame
     * drawn behind them.
     */
    private WidgetGroup contentGroup;
    /**
     * Opacity of the black dim layer, starting at 0 and eased toward 0.5 by render.
     */
    private float fadeAlpha;
    private Label titleLabel;
    private Label subtitleLabel;
    private TextButton okButton;

    /**
     * Demo board built by one of the two builders; it stays hidden until the panel's entry
     * animation ends.
     */
    private Board lineGroup;
    /**
     * Connectors of the demo board, restored on WIN; while lines[0] is completed the hand does not
     * start a new selection.
     */
    private Connector[] lines;
    /**
     * Shared by the dim layer in render and by the board's draw override, so both use the
     * projection set in render.
     */
    private ShapeRenderer shapeRenderer;
    private LineChainAnimator handHint;

    private String titleKey, subtitleKey;
    private int phase = 1;

    public HelpScreen(final GameApp game, int phase) {
        super(game);
        // The bits are tested in order, so phase 6 builds the simple tutorial; if neither bit 2
        // nor bit 4 is set, lineGroup stays unset although animateIn reads it.
        if ((phase & 2) != 0) {
            buildSimpleTutorial();
        }
        else if ((phase & 4) != 0) {
            buildWinTutorial();
        }
        // Creating this after the builders works because their draw overrides only use it later,
        // when the stage draws.
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setAutoShapeType(true);
        skipClear = true;
        // Saved before any switch, so it is the screen render paints underneath and the one
        // onBackPressed returns to.
        previousScreen = game.getScreen();
        buildUi();
        animateIn();
    }

    /**
     * Builds three dots in a row joined by two connectors, and a hand that walks 0, 1, 2 and back
     * to 1.
     */
    private void buildWinTutorial() {
        titleKey = LocaleStrings.lockDirectionTitle;
        subtitleKey = LocaleStrings.repeatText;
        // A SpriteBatch and a ShapeRenderer must not be drawing at once, so the batch is ended
        // around the filled shapes and begun again; the shapes land beneath the children drawn by
        // super.draw.
        lineGroup = new Board() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                if(isVisible()) {
                    batch.end();
                    shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                    lineGroup.render(shapeRenderer);
                    shapeRenderer.end();
                    batch.begin();
                }
                super.draw(batch, parentAlpha);
            }
        };
        // Dots sit at y 50 of a row 90% as wide as the frame; for example a 600 frame gives w 540.
        float w = game.serviceManager.frame.getWidth() * 0.9f;
        HintActor dot0 = new HintActor(game, game.serviceManager.dotSize.getWidth() / 2, 100f * 0.5f, "0");
        HintActor dot1 = new HintActor(game, w / 2 - game.serviceManager.dotSize.getWidth() / 2, 100f * 0.5f, "1");
        // The x arguments span from half of dotSize.getWidth() up to w minus dotSize.getWidth(), with w being
        // 90% of frame.getWidth().
        HintActor dot2 = new HintActor(game, w - game.serviceManager.dotSize.getWidth(), 100f * 0.5f, "1");
        lineGroup.addDot(dot0);
        lineGroup.addDot(dot1);
        lineGroup.addDot(dot2);
        // If the dots' x were 30, 240 and 480, the loop below moves them to 0, 210 and 450, so the
        // board's content starts at the origin.
        float cx = dot0.getX();
        float cy = dot0.getY();
        // Shift all dots so the first one sits at the origin
        int i = 0;
        while (i < lineGroup.getHints().size) {
            lineGroup.getHints().get(i).moveBy(-cx, -cy);
            ++i;
        }
        lines = new Connector[2];
        lines[0] = new Connector(dot0, dot1, 0, 1);
        lines[0].setColor(Colors.line);
        lines[0].setTexture(game.serviceManager.connectorTexture);
        lineGroup.addConnector(lines[0]);
        lines[1] = new Connector(dot1, dot2, 0, 2);
        lines[1].setColor(Colors.line);
        lines[1].setTexture(game.serviceManager.connectorTexture);
        lineGroup.addConnector(lines[1]);
        // Sizes the board to its shifted dots and connectors; animateIn reads this height for its
        // spacing.
        lineGroup.pack();
        final BoardTouchHandler touchHandler = new BoardTouchHandler(game, lineGroup, new Array<>());
        touchHandler.setListener(new LevelEventListener() {
            @Override
            public void onLevelEvent(LevelEvent event) {
                // okButton is still null while this builder runs; the listener only reads it once
                // events fire, after buildUi has assigned it.
                switch(event) {
                    case WIN:
                        // Clearing the selection and restoring each connector's initial state
                        // returns the board to unsolved, so the hand can draw it again.
                        lineGroup.setSelection(null);
                        int i = 0;
                        while(i < lines.length) {
                            lines[i].restore(lines[i].getInitialState());
                            ++i;
                        }
                        break;
                    case READY_FOR_END:
                        // Fades the button up from the alpha of 0 set in buildUi, over 0.2
                        // seconds.
                        okButton.addAction(Actions.fadeIn(0.2f));
                        break;
                }
            }

            @Override
            public void onConnectorCompleted(Connector conn) {

            }
        });
        lineGroup.setVisible(false);
        // The hand acts as a fake pointer: while it has running actions, each frame sends its
        // position to touchHandler as a drag.
        handHint = new LineChainAnimator(game) {
            @Override
            public void act(float delta) {
                super.act(delta);
                if(getActions().size > 0) {
                    // A DotSelection is created only when all three checks hold; any other frame
                    // with a non-empty getActions() just passes the point to touchHandler.
                    if(lineGroup.getSelection() == null && getColor().a == 1.0f && !lines[0].isCompleted()) {
                        lineGroup.setSelection(new DotSelection(getItems().first()));
                    }
                    // The point is a quarter of the hand's unscaled width right of its x, at its
                    // y; getWidth ignores the 0.5 scale set below.
                    touchHandler.touchDragged(null, getX() + getWidth() / 4, getY(), Input.Buttons.RIGHT);
                }
            }
        };
        handHint.setScale(0.5f);
        // The route ends back on dot1, so after 0 to 1 to 2 the second connector is traced in
        // reverse too.
        Array<HintActor> chain = new Array<HintActor>();
        chain.add(dot0);
        chain.add(dot1);
        chain.add(dot2);
        chain.add(dot1);
        handHint.playSolved(chain);
        // Adding the hand to the board makes it share the board's shifted coordinates and draws it
        // above the connector shapes.
        lineGroup.addActor(handHint);
    }

    /**
     * Same setup as buildWinTutorial, but with two dots spanning the row, one connector marked
     * one-way, the lock-direction text and a two-dot route.
     */
    private void buildSimpleTutorial() {
        titleKey = LocaleStrings.lockDirectionTitle;
        subtitleKey = LocaleStrings.lockDirectionText;
        lineGroup = new Board() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                if(isVisible()) {
                    batch.end();
                    shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                    lineGroup.render(shapeRenderer);
                    shapeRenderer.end();
                    batch.begin();
                }
                super.draw(batch, parentAlpha);
            }
        };
        float w = game.serviceManager.frame.getWidth() * 0.9f;
        HintActor dot0 = new HintActor(game, game.serviceManager.dotSize.getWidth() / 2, 100f * 0.5f, "0");
        HintActor dot1 = new HintActor(game, w - game.serviceManager.dotSize.getWidth(), 100f * 0.5f, "1");
        lineGroup.addDot(dot0);
        lineGroup.addDot(dot1);
        float cx = dot0.getX();
        float cy = dot0.getY();
        // Shift all dots so the first one sits at the origin
        int i = 0;
        while (i < lineGroup.getHints().size) {
            lineGroup.getHints().get(i).moveBy(-cx, -cy);
            ++i;
        }
        lines = new Connector[1];
        lines[0] = new Connector(dot0, dot1, 0, 1);
        // Marks the only connector one-way, as the lock-direction subtitle refers to.
        lines[0].setOneWay(true);
        lines[0].setColor(Colors.line);
        lines[0].setTexture(game.serviceManager.connectorTexture);
        lineGroup.addConnector(lines[0]);
        lineGroup.pack();
        final BoardTouchHandler touchHandler = new BoardTouchHandler(game, lineGroup, new Array<>());
        touchHandler.setListener(new LevelEventListener() {
            @Override
            public void onLevelEvent(LevelEvent event) {
                switch(event) {
                    case WIN:
                        lineGroup.setSelection(null);
                        int i = 0;
                        while(i < lines.length) {
                            lines[i].restore(lines[i].getInitialState());
                            ++i;
                        }
                        break;
                    case READY_FOR_END:
                        okButton.addAction(Actions.fadeIn(0.2f));
                        break;
                }
            }

            @Override
            public void onConnectorCompleted(Connector connector) {

            }
        });
        lineGroup.setVisible(false);
        handHint = new LineChainAnimator(game) {
            @Override
            public void act(float delta) {
                super.act(delta);
                if(getActions().size > 0) {
                    if(lineGroup.getSelection() == null && getColor().a == 1.0f && !lines[0].isCompleted()) {
                        lineGroup.setSelection(new DotSelection(getItems().first()));
                    }
                    touchHandler.touchDragged(null, getX() + getWidth() / 4, getY(), Input.Buttons.RIGHT);
                }
            }
        };
        handHint.setScale(0.5f);
        Array<HintActor> chain = new Array<HintActor>();
        chain.add(dot0);
        chain.add(dot1);
        handHint.playSolved(chain);
        lineGroup.addActor(handHint);
    }

    @Override
    public void buildUi() {
        contentGroup = new WidgetGroup() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // The frame region is stretched to the group's bounds and tinted by the group
                // alpha times parentAlpha; the packed color is restored so later drawing is not
                // faded too.
                float colorPacked = batch.getPackedColor();
                batch.setColor(1, 1, 1, getColor().a * parentAlpha);
                batch.draw(game.serviceManager.frame, getX(), getY(), getOriginX(), getOriginY(),
                        getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
                batch.setPackedColor(colorPacked);
                super.draw(batch, parentAlpha);
            }

            @Override
            public float getPrefWidth() {
                // titleLabel is assigned only after contentGroup is built, so calls made before
                // then fall back to frame.getWidth(). After that the result is never below frame.getWidth().
                return titleLabel == null ? game.serviceManager.frame.getWidth() :
                        Math.max(titleLabel.getWidth(), game.serviceManager.frame.getWidth());
            }

            @Override
            public float getPrefHeight() {
                return game.serviceManager.frame.getHeight();
            }
        };
        // The key fields are passed straight in as label text.
        titleLabel = new Label(titleKey, new Label.LabelStyle(game.serviceManager.font, Color.WHITE));
        titleLabel.setOrigin(titleLabel.getWidth() / 2, titleLabel.getHeight() / 2);
        titleLabel.setAlignment(Align.center);
        subtitleLabel = new Label(subtitleKey,
                new Label.LabelStyle(game.serviceManager.smallFont, Color.BLACK)) {
            @Override
            public float getPrefWidth() {
                // 90% of the group's getPrefWidth(), e.g. 540 when contentGroup.getPrefWidth() is 600.
                return contentGroup.getPrefWidth() * 0.9f;
            }
        };
        // A wrapping label gets its line width from the getPrefWidth override above.
        subtitleLabel.setWrap(true);
        subtitleLabel.setOrigin(titleLabel.getWidth() / 2, titleLabel.getHeight() / 2);
        subtitleLabel.setAlignment(Align.center);
        TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle();
        btnStyle.up = new SpriteDrawable(game.serviceManager.buttonRegion);
        btnStyle.font = game.serviceManager.font;
        btnStyle.fontColor = Colors.buttonText;
        btnStyle.downFontColor = Colors.buttonTextPressed;
        okButton = new TextButton(LocaleStrings.okText, btnStyle);
        // Transform is enabled so the button's origin is used for scale or rotation actions.
        okButton.setTransform(true);
        okButton.setOrigin(okButton.getWidth() / 2, okButton.getHeight() / 2);
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Dismisses the overlay first, then logs the tap.
                onBackPressed();
                game.eventTracker.logEvent("show_lock_direction_btn_ok");
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Tints the whole button while pressed; touchUp below puts back the normal tint.
                okButton.setColor(Colors.buttonTextPressed);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                okButton.setColor(Colors.buttonText);
            }
        });
        // Invisible until the board sends READY_FOR_END.
        okButton.setColor(1, 1, 1, 0);
        TextButton.TextButtonStyle hintStyle = new TextButton.TextButtonStyle();
        hintStyle.font = game.serviceManager.smallFont;
        hintStyle.fontColor = Colors.secondaryText;
        hintStyle.downFontColor = Colors.secondaryTextPressed;
    }

    @Override
    public void animateIn() {
        // Packing sets the panel to its preferred size before its width, height and scale are used
        // below.
        contentGroup.pack();
        // On tablets the panel is shown at 60% size; the centering below accounts for this scale.
        if (AppConfig.tablet) contentGroup.setScale(0.6f);
        // Spare height in 76% of contentGroup.getPrefHeight() after the three children, split into quarters.
        // Example: getPrefHeight() 1000 with heights 100, 80 and 60 gives (760 - 240) / 4 = 130.
        float offset = (contentGroup.getPrefHeight() * 0.76f - lineGroup.getHeight() - okButton.getHeight() - subtitleLabel.getHeight()) / 4f;
        // Children stack top to bottom as subtitle, board, button, with offset between them, half
        // of it above and all of it below.
        VerticalGroup layoutGroup = new VerticalGroup();
        layoutGroup.center();
        layoutGroup.addActor(subtitleLabel);
        layoutGroup.addActor(lineGroup);
        layoutGroup.addActor(okButton);
        layoutGroup.space(offset);
        layoutGroup.padTop(offset / 2);
        layoutGroup.padBottom(offset);
        layoutGroup.pack();
        layoutGroup.setTransform(true);
        // Positions are in the panel's coordinates, with y growing upward from its bottom edge.
        titleLabel.setPosition(contentGroup.getPrefWidth() / 2, contentGroup.getPrefHeight() * 0.13f,
                Align.center);
        layoutGroup.setPosition(contentGroup.getPrefWidth() / 2, contentGroup.getPrefHeight() * 0.62f,
                Align.center);
        contentGroup.addActor(titleLabel);
        contentGroup.addActor(layoutGroup);
        // Centers the scaled panel in the world, plus 30 upward that the entry move of -30 later
        // cancels. For example, world height 800, panel height 1000 and scale 0.6 give y 100 + 30
        // = 130, ending at 100.
        contentGroup.setPosition(
                worldWidth / 2 - contentGroup.getWidth() / 2 * contentGroup.getScaleX(),
                worldHeight / 2 - contentGroup.getHeight() / 2 * contentGroup.getScaleY() + 30);
        stage.addActor(contentGroup);
        lineGroup.setPosition(0, 0, Align.center);
        contentGroup.setColor(1, 1, 1, 0);
        // The panel drops 30 units with a bounce while fading in over 0.3 seconds; only afterwards
        // is the board shown and recentered, so the hand's fake drags start on a settled board.
        contentGroup.addAction(Actions.sequence(
                Actions.parallel(Actions.moveBy(0.0f, -30, 0.3f, Interpolation.bounce),
                        Actions.fadeIn(0.3f)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        lineGroup.setVisible(true);
                        lineGroup.setPosition(0, 0, Align.center);
                    }
                })));
        titleLabel.setColor(1, 1, 1, 0);
        // The title and subtitle start their 0.4 second fade-ins 0.1333 seconds after the panel
        // starts appearing.
        titleLabel.addAction(Actions.sequence(Actions.delay(0.1333f),
                Actions.parallel(Actions.fadeIn(0.4f))));
        subtitleLabel.setColor(1, 1, 1, 0);
        subtitleLabel.addAction(Actions.sequence(Actions.delay(0.1333f),
                Actions.parallel(Actions.fadeIn(0.4f))));
    }

    @Override
    public void render(float delta) {
        // The previous screen is drawn first each frame so it stays visible under the dim layer.
        previousScreen.render(delta);
        shapeRenderer.setProjectionMatrix(camera.combined);
        // Eases per frame, not by delta: pow3Out at 0.1 is 1 - 0.9^3 = 0.271, so alpha goes 0,
        // 0.1355, 0.2343 and so on, then snaps to 0.5 once it reaches 0.49.
        if (fadeAlpha < 0.49f) {
            fadeAlpha = Interpolation.pow3Out.apply(fadeAlpha, 0.5f, 0.1f);
        } else fadeAlpha = 0.5f;
        // Blending must be on for the translucent black rectangle to darken rather than cover the
        // screen below.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(0, 0, 0, fadeAlpha);
        shapeRenderer.rect(0, 0, worldWidth, worldHeight);
        shapeRenderer.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
        // The base render runs last so the panel appears above the dim layer.
        super.render(delta);
    }

    @Override
    public boolean onBackPressed() {
        ScreenHooks.onDismiss();
        // Stopping and removing the hand ends its fake drags before the screen switches away.
        if(handHint != null) {
            handHint.clearActions();
            handHint.remove();
        }
        switchScreen(previousScreen);
        return false;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Frees the ShapeRenderer this screen created in its constructor.
        shapeRenderer.dispose();
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.HELP_SCREEN;
    }
}
