/*
 * Runs the first level as a guided tutorial, with fading title and instruction labels, an animated
 * board and a looping hint chain that shows where to draw. The constructor builds the labels,
 * positions and fades them, prepares the board and touch handler, then starts the hint animator.
 * This order matters because each step uses fields set by the one before. BoardTouchHandler
 * reports level events to onLevelEvent, and on a win a snapshot of the board is saved to a local
 * .cim file before WinScreen opens. Rendering fills dot and hint shapes between stage act and
 * draw.
 */
package com.lanvivik.drawing.liner.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.model.Board;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.model.Connector;
import com.lanvivik.drawing.liner.model.HintActor;
import com.lanvivik.drawing.liner.model.LevelEventListener;
import com.lanvivik.drawing.liner.model.LevelInfo;
import com.lanvivik.drawing.liner.calendar.BoardTouchHandler;
import com.lanvivik.drawing.liner.calendar.LineChainAnimator;
import com.lanvivik.drawing.liner.Logger;
import com.lanvivik.drawing.liner.Prefs;

/**
 * General tutorial screen as part of first level
 */
public class TutorialScreen extends BaseScreen implements LevelEventListener {

    /**
     * Owned by this screen and disposed in dispose.
     */
    private ShapeRenderer shapes;
    private LevelInfo levelInfo;
    private Label startButton, titleLabel;
    private Board levelGroup;
    /**
     * Receives touch input on the board and reports progress back through the LevelEventListener
     * callbacks.
     */
    private BoardTouchHandler boardActor;
    /**
     * Loops the hint chain on the board until the level is ready to end or is won.
     */
    private LineChainAnimator pathLayer;

    public TutorialScreen(GameApp game, LevelInfo levelInfo) {
        super(game);
        this.levelInfo = levelInfo;

        // prepare shapes
        shapes = new ShapeRenderer();
        shapes.setAutoShapeType(true);

        // Labels are created here with alpha 0 and become visible only through the fade actions
        // added in animateIn.
        buildUi();

        animateIn();

        // Must run before the path layer setup, which reads connectors from levelGroup.
        setupBoard();

        // prepare Path layer that animates hints/dots in background
        pathLayer = new LineChainAnimator(game);
        Array<HintActor> allHints = new Array<>();
        // The chain is the first connector's start hint followed by every connector's end hint, so
        // n connectors give n + 1 hints; the level needs at least one connector.
        allHints.add(levelGroup.getConnectors().get(0).getStartHint());
        for (int i = 0; i < levelGroup.getConnectors().size; i++) {
            allHints.add(levelGroup.getConnectors().get(i).getEndHint());
        }
        pathLayer.playChain(allHints, true);
        levelGroup.addActor(pathLayer);

        game.eventTracker.setThemeColor(Colors.pathColor);
    }

    @Override
    public void buildUi() {
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = game.serviceManager.titleFont;
        style.fontColor = Colors.textColor;
        startButton = new Label(LocaleStrings.tutorTitle, style);
        startButton.setAlignment(Align.center);
        startButton.setColor(1, 1, 1, 0);

        Label.LabelStyle style2 = new Label.LabelStyle();
        style2.font = game.serviceManager.bodyFont;
        style2.fontColor = Colors.textColor;
        // Preferred width is fixed at 80% of the world width, so wrapping breaks lines at that
        // width.
        titleLabel = new Label(LocaleStrings.tutorText, style2) {
            @Override
            public float getPrefWidth() {
                return BaseScreen.worldWidth * 0.8f;
            }
        };
        titleLabel.setAlignment(Align.center);
        titleLabel.setWrap(true);
        titleLabel.setColor(1, 1, 1, 0);
    }

    @Override
    public void animateIn() {
        startButton.setPosition(worldWidth / 2, worldHeight * 0.1f, Align.bottom);
        titleLabel.setPosition(worldWidth / 2, worldHeight * 0.9f, Align.top);

        stage.addActor(startButton);
        stage.addActor(titleLabel);

        float fadeDuration = 0.5f;
        // The start label fades in after about 0.16 s and the instructions after 1.5 s (three fade
        // durations), each fade taking 0.5 s.
        float delay = 0.15835f;
        startButton.addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.fadeIn(fadeDuration)
        ));
        delay = fadeDuration * 3;
        titleLabel.addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.fadeIn(fadeDuration)
        ));
    }

    private void setupBoard() {

        // sort hints
        levelGroup = levelInfo.board;
        // Hints are sorted in place on the shared board before they animate.
        levelGroup.getHints().sort(Board.hintOrder);

        // add hints
        float delay = 0.5f;
        float fadeTime = 0.5f;
        // All hints start together after 1.0 s, and connectors start after 1.5 s, once the hints
        // have faded in.
        delay += fadeTime;
        for (int i = 0; i < levelGroup.getHints().size; i++) {
            HintActor hint = levelGroup.getHints().get(i);
            hint.showAnimated(delay);
        }

        // add connectors
        fadeTime = 0.5f;
        delay = fadeTime * 2 + 0.5f;
        for (int i = 0; i < levelGroup.getConnectors().size; i++) {
            Connector connector = levelGroup.getConnectors().get(i);
            connector.animateIn(delay);
        }

        // prepare level actor to catch touch input
        int selectableCount = levelGroup.getConnectors().size;
        // The handler is given an empty array and attached as a listener on the board group
        // itself.
        boardActor = new BoardTouchHandler(game, levelGroup, new Array<>());
        levelGroup.addListener(boardActor);

        // add level to the stage; bind game listener
        levelGroup.setPosition(worldWidth / 2, worldHeight / 2, Align.center);
        stage.addActor(levelGroup);
        // Bound after the board is on the stage; from here on, level events arrive in
        // onLevelEvent.
        boardActor.setListener(this);
    }

    /**
     * Renders every frame.
     *
     * @param delta The time in seconds since the last render.
     */
    @Override
    public void render(float delta) {

        // clear screen
        if (!skipClear) {
            Gdx.gl.glClearColor(Colors.backgroundColor.r, Colors.backgroundColor.g, Colors.backgroundColor.b, 1f);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        }

        // camera and sprite batch
        camera.update();
        batch.setProjectionMatrix(camera.combined);

        // Draw board
        stage.act(delta);

        // Draw shapes
        shapes.setProjectionMatrix(camera.combined);
        // Shapes are filled after stage.act and before stage.draw, so stage actors appear on top
        // of the dots and hints.
        shapes.begin(ShapeRenderer.ShapeType.Filled);

        // level dots/hints
        levelGroup.drawShapes(shapes);

        shapes.end();

        stage.draw();
    }

    @Override
    public void dispose() {
        super.dispose();
        shapes.dispose();
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.TUTORIAL_SCREEN;
    }

    @Override
    public void onLevelEvent(LevelEvent event) {
        switch (event) {
            case READY_FOR_END:
                // Input is locked and the hint loop is reset and stopped as the final connection
                // is made.
                setInputLocked(true);
                pathLayer.reset();
                pathLayer.stop();
                break;
            case WIN:
                pathLayer.reset();
                pathLayer.stop();
                for (int i = 0; i < levelGroup.getHints().size; i++) {
                    levelGroup.getHints().get(i).clearEffect();
                }

                setInputLocked(true);

                // capture the board as image
                float scale = Gdx.graphics.getWidth() / BaseScreen.worldWidth;
                float scaleY = Gdx.graphics.getHeight() / BaseScreen.worldHeight;
                int iW = (int) (levelGroup.getWidth() * scale); // capture whole width
                int iH = (int) (levelGroup.getHeight() * scaleY); // capture whole height
                // The y argument converts the board's top edge from bottom-up world units into
                // pixels measured from the top of the screen.
                Pixmap pixmap = Logger.capture((int) (scale * levelGroup.getX()), (int) (Gdx.graphics.getHeight() - scaleY * levelGroup.getY(Align.top)), iW, iH, false);
                try {
                    float scaleTo = 1;
                    // Scales the longer side to 75% of the matching display dimension. An 800 by
                    // 600 capture on a 1080-wide display gives 810 / 800, about 1.01.
                    if (iW > iH) {
                        scaleTo = (game.serviceManager.displayMetrics.getWidth() * 0.75f) / iW;
                    } else {
                        scaleTo = (game.serviceManager.displayMetrics.getHeight() * 0.75f) / iH;
                    }

                    pixmap = Logger.scale((int) (iW * scaleTo), (int) (scaleTo * iH), pixmap);
                    // Saved locally as l<pack>_<level>.cim; any failure is only logged, and the
                    // screen still moves to WinScreen.
                    PixmapIO.writeCIM(Gdx.files.local("l" + levelInfo.getPack() + "_" + levelInfo.getLevel() + ".cim"), pixmap);
                } catch (Exception e) {
                    Logger.log("cache image error " + e.getMessage());
                }

                // The pixmap is disposed here whether or not saving succeeded.
                if (pixmap != null) {
                    pixmap.dispose();
                }
                // The flag is stored and then cleared before the win screen opens.
                Prefs.setValue("large_screen", GameApp.fitsScreen);
                GameApp.fitsScreen = false;

                setScreen(new WinScreen(game, levelInfo));
                break;
            default:
                break;
        }
    }

    @Override
    public void onConnectorCompleted(Connector connector) {

    }

    @Override
    public boolean onBackPressed() {
        // do nothing
        return false;
    }
}
