/*
 * Shows a consent panel with wrapped welcome and explanation texts, underlined labels that open
 * the terms, privacy and partners addresses, and an accept button. The constructor stores the
 * callback to run after acceptance. buildUi then creates every actor, and animateIn stacks them in
 * a vertical column inside the panel, places the accept button and a separator, and centres the
 * panel on the stage. Accepting records granted_consent in Prefs, tells the event tracker that
 * consent is granted, logs the click, and posts onAccepted through Gdx.app.postRunnable. render
 * clears to white, draws a full-height background on tablets, then acts and draws the stage; back
 * presses do nothing.
 */
package com.lanvivik.drawing.liner.screens;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.lanvivik.drawing.liner.AppConfig;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.Prefs;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;

public class ConsentScreen extends BaseScreen {

    /**
     * Created with the screen and freed in dispose.
     */
    private ShapeRenderer shapeRenderer = new ShapeRenderer();
    private TextButton acceptButton;
    private WidgetGroup panelGroup;
    private Label headingLabel;
    private Label paragraphOneLabel;
    private Label paragraphTwoLabel;
    /**
     * The contents follow the code, not the names: privacyIcon shows termsOfUseText and opens
     * termsUrl, termsIcon shows privacyPolicyText and opens privacyUrl, privacyLinkButton is the
     * small grey consent note, and termsLinkButton shows the partners text and opens partnersUrl.
     */
    private Label privacyIcon;
    private Label termsIcon;
    private Label privacyLinkButton;
    private Label termsLinkButton;
    private Label titleLabel;
    /**
     * Run after each accept click, posted to the application's runnable queue instead of being
     * called inside the click handler.
     */
    private Runnable onAccepted;

    public ConsentScreen(GameApp game, Runnable onAccepted) {
        super(game);
        shapeRenderer.setAutoShapeType(true);
        this.onAccepted = onAccepted;
        buildUi();
        animateIn();
    }

    @Override
    public void buildUi() {
        panelGroup = new WidgetGroup() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // Draws the consent region at the panel's alpha, restores the batch colour, then
                // draws the children over it.
                float oldColor = batch.getPackedColor();
                batch.setColor(1f, 1f, 1f, getColor().a * parentAlpha);
                batch.draw(game.serviceManager.consentPanelRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
                batch.setPackedColor(oldColor);
                super.draw(batch, parentAlpha);
            }

            @Override
            public float getPrefWidth() {
                // Preferred size is the region's size, so pack() in animateIn makes the panel
                // match the artwork.
                return game.serviceManager.consentPanelRegion.getWidth();
            }

            @Override
            public float getPrefHeight() {
                return game.serviceManager.consentPanelRegion.getHeight();
            }
        };

        TextButton.TextButtonStyle acceptButtonStyle = new TextButton.TextButtonStyle();
        acceptButtonStyle.up = new SpriteDrawable(game.serviceManager.acceptButtonRegion);
        acceptButtonStyle.font = game.serviceManager.regularFont;
        acceptButton = new TextButton(LocaleStrings.acceptText, acceptButtonStyle);

        // The origin comes from the button's size at construction, which for a TextButton follows
        // its background drawable and text.
        acceptButton.setOrigin(acceptButton.getWidth() / 2f, acceptButton.getHeight() / 2f);
        acceptButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                // The choice is saved in Prefs and the tracker is told before the click event is
                // logged. onAccepted is posted, so it runs on the render thread after the current
                // input event has been handled.
                Prefs.putBoolean("granted_consent", true);
                game.eventTracker.setConsentGranted(true);
                game.eventTracker.logEvent(getScreenType().name() + "_btn_accept");
                Gdx.app.postRunnable(onAccepted);
            }

            @Override
            public boolean touchDown(InputEvent actor, float x, float y, int pointer, int button) {
                // Tinted while the button is held; touchUp resets it to buttonText.
                acceptButton.setColor(Colors.buttonTextPressed);
                return super.touchDown(actor, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent actor, float x, float y, int pointer, int button) {
                super.touchUp(actor, x, y, pointer, button);
                acceptButton.setColor(Colors.buttonText);
            }
        });

        Label.LabelStyle titleStyle = new Label.LabelStyle(game.serviceManager.headerFont, Color.BLACK);
        // The title uses headerFont in black and is centred inside its wrapped width.
        titleLabel = new Label(LocaleStrings.consentWelcomeText, titleStyle) {
            @Override
            public float getPrefWidth() {
                // Wrapped texts are limited to 80% of the panel's getPrefWidth() value.
                return panelGroup.getPrefWidth() * 0.8f;
            }
        };
        titleLabel.setWrap(true);
        titleLabel.setAlignment(Align.center);
        // pack() sizes each wrapped label from its preferred size before the column lays it out.
        titleLabel.pack();

        Label.LabelStyle headingStyle = new Label.LabelStyle(game.serviceManager.regularFont, Color.BLACK);
        headingLabel = new Label(LocaleStrings.consentAcceptText, headingStyle) {
            @Override
            public float getPrefWidth() {
                return panelGroup.getPrefWidth() * 0.8f;
            }
        };
        headingLabel.setWrap(true);
        headingLabel.setAlignment(Align.center);
        headingLabel.pack();

        // Both joining texts reuse the heading's regular black style but have no width limit and
        // do not wrap.
        paragraphOneLabel = new Label(LocaleStrings.consentAndText, headingStyle);

        paragraphTwoLabel = new Label(LocaleStrings.consentProceedText, headingStyle);

        // "%empty%" marks a text that is left blank in this locale
        if (LocaleStrings.consentProceedText.equals("%empty%")) {
            paragraphTwoLabel.setText("");
        }

        Label.LabelStyle linkStyle = new Label.LabelStyle(game.serviceManager.regularFont, new Color(0x2A6C8BFF));

        privacyIcon = new Label(LocaleStrings.termsOfUseText, linkStyle) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                // The underline is drawn after the text, 7 units below getY(Align.top), with twice
                // underlineRegion.getHeight() as its extent.
                batch.draw(game.serviceManager.underlineRegion, getX(), getY(Align.top) - 7f, getOriginX(), getOriginY(), getWidth(), 2f * game.serviceManager.underlineRegion.getHeight(), getScaleX(), getScaleY(), getRotation());
            }
        };
        // The link labels are centred and packed to their text size, so the underline drawn in
        // draw spans exactly the text width.
        privacyIcon.setAlignment(Align.center);
        privacyIcon.pack();
        privacyIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                // Opens termsUrl through Gdx.net.openURI, which hands the address to the platform.
                Gdx.net.openURI(GameApp.termsUrl);
            }
        });

        termsIcon = new Label(LocaleStrings.privacyPolicyText, linkStyle) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                // Same underline as the terms-of-use label: 7 units under the top edge, with twice
                // the region height.
                batch.draw(game.serviceManager.underlineRegion, getX(), getY(Align.top) - 7f, getOriginX(), getOriginY(), getWidth(), 2f * game.serviceManager.underlineRegion.getHeight(), getScaleX(), getScaleY(), getRotation());
            }
        };
        termsIcon.setAlignment(Align.center);
        termsIcon.pack();
        termsIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                // Opens privacyUrl through the platform's URI handler.
                Gdx.net.openURI(GameApp.privacyUrl);
            }
        });

        Label.LabelStyle noteStyle = new Label.LabelStyle(game.serviceManager.smallFont, new Color(0x4F4F4FFF));
        // The consent note wraps at 80% of the panel width and uses the small grey style.
        privacyLinkButton = new Label(LocaleStrings.consentNoteText, noteStyle) {
            @Override
            public float getPrefWidth() {
                return panelGroup.getPrefWidth() * 0.8f;
            }
        };
        privacyLinkButton.setAlignment(Align.center);
        // The 0.9 font scale is set before pack(), so the wrapped height reflects the smaller
        // glyphs.
        privacyLinkButton.setFontScale(0.9f);
        privacyLinkButton.setWrap(true);
        privacyLinkButton.pack();

        // Reassigning linkStyle doesn't touch the two labels already built with the earlier style.
        // Only termsLinkButton gets the small font.
        linkStyle = new Label.LabelStyle(game.serviceManager.smallFont, new Color(0x2A6C8BFF));
        termsLinkButton = new Label(LocaleStrings.consentPartnersText, linkStyle){
            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                // Drawn 5 units below and with the thinner extent of 1 × underlineRegion.getHeight().
                batch.draw(game.serviceManager.underlineRegion, getX(), getY(Align.top) - 5f, getOriginX(), getOriginY(), getWidth(), game.serviceManager.underlineRegion.getHeight(), getScaleX(), getScaleY(), getRotation());
            }
        };
        termsLinkButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                // Opens partnersUrl through the platform's URI handler.
                Gdx.net.openURI(GameApp.partnersUrl);
            }
        });
        // The column reads this label's preferred size when it is packed, so the 0.9 scale counts
        // in the layout.
        termsLinkButton.setFontScale(0.9f);
    }

    @Override
    public void animateIn() {
        // pack() sizes the panel to its region, and tablets then shrink it to 60%.
        panelGroup.pack();
        if (AppConfig.tablet) {
            panelGroup.setScale(0.6f);
        }

        // From top to bottom the column holds the title, a 30-unit spacer, the heading, the terms
        // label, the first joining text, the privacy label, the second text, a 40-unit spacer, the
        // note and the partners label. space(0) leaves all vertical gaps to the spacer actors.
        VerticalGroup buttonColumn = new VerticalGroup();
        buttonColumn.center();
        buttonColumn.space(0f);
        buttonColumn.padTop(30f);
        buttonColumn.align(Align.center);
        buttonColumn.addActor(titleLabel);
        Actor space = new Actor();
        // A plain Actor has no preferred size, so the column uses its set height as a blank gap.
        space.setHeight(30f);
        buttonColumn.addActor(space);
        buttonColumn.addActor(headingLabel);
        buttonColumn.addActor(privacyIcon);
        buttonColumn.addActor(paragraphOneLabel);
        buttonColumn.addActor(termsIcon);
        buttonColumn.addActor(paragraphTwoLabel);
        Actor secondSpace = new Actor();
        secondSpace.setHeight(40f);
        buttonColumn.addActor(secondSpace);
        buttonColumn.addActor(privacyLinkButton);
        buttonColumn.addActor(termsLinkButton);
        buttonColumn.pack();

        // Centred with the panel's unscaled size, because the column is a child and the panel's
        // scale already applies to it.
        buttonColumn.setPosition(panelGroup.getWidth() / 2f, panelGroup.getHeight() / 2f, Align.center);
        panelGroup.addActor(buttonColumn);

        // Uses the larger of a column-based and a panel-based position. With getY(Align.top)=300 and getHeight()=60
        // the first is 342. With getPrefHeight()=600 and button getPrefHeight()=100 the second is 370, so 370 wins.
        float dividerPosition = Math.max(buttonColumn.getY(Align.top) + acceptButton.getHeight() * 0.7f, panelGroup.getPrefHeight() - acceptButton.getPrefHeight() * 2.3f);
        // Align.bottom puts the button's bottom-centre at that y. In scene2d's y-up space, this
        // places it above the column at a height of at least 2.3 button heights below the panel
        // top.
        acceptButton.setPosition(panelGroup.getPrefWidth() / 2f, dividerPosition, Align.bottom);
        panelGroup.addActor(acceptButton);

        Image buttonSeparator = new Image(game.serviceManager.separatorRegion);
        // Align.top pins the separator's top-centre to the column's bottom, so the separator hangs
        // just under the note and partners text.
        buttonSeparator.setPosition(panelGroup.getPrefWidth() / 2f, buttonColumn.getY(), Align.top);
        panelGroup.addActor(buttonSeparator);

        stage.addActor(panelGroup);
        // Centred using the scaled size. No actions are added, so the panel appears at full
        // opacity at once.
        panelGroup.setPosition(worldWidth / 2f - panelGroup.getWidth() / 2f * panelGroup.getScaleX(), worldHeight / 2f - panelGroup.getHeight() / 2f * panelGroup.getScaleY());
    }

    @Override
    public void render(float delta) {
        // Clears to white every frame, because no other screen is drawn beneath this one.
        Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        shapeRenderer.setProjectionMatrix(camera.combined);
        // The camera is updated before the batch takes camera.combined, so the background uses
        // this frame's matrix.
        camera.update();
        batch.setProjectionMatrix(camera.combined);

        // Actions and state advance before anything is drawn this frame.
        stage.act(delta);

        if (AppConfig.tablet) {
            // The debug image is scaled to fill worldHeight and keeps its aspect. With worldHeight
            // 1280 and getHeight()=640 the scale is 2, so the width doubles too.
            float scale = worldHeight / game.serviceManager.debugBackgroundRegion.getHeight();
            batch.begin();
            batch.setColor(1f, 1f, 1f, 1f);
            // Centred on both axes. With worldWidth 720, a width of 400 and a scale of 2, the
            // image spans 800 units and starts at x = 360 − 400 = −40, so it spills past both
            // sides.
            batch.draw(game.serviceManager.debugBackgroundRegion,
                    worldWidth / 2f - game.serviceManager.debugBackgroundRegion.getWidth() * scale / 2f,
                    worldHeight / 2f - game.serviceManager.debugBackgroundRegion.getHeight() * scale / 2f,
                    game.serviceManager.debugBackgroundRegion.getWidth() * scale,
                    scale * game.serviceManager.debugBackgroundRegion.getHeight());
            batch.end();
        }

        // Drawn after the background so the panel lies on top.
        stage.draw();
    }

    @Override
    public boolean onBackPressed() {
        // Back presses trigger no action and return false, so acceptance can only happen through
        // the accept button.
        return false;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Frees the renderer created with the field, after BaseScreen's cleanup.
        shapeRenderer.dispose();
    }

    @Override
    public ScreenType getScreenType() {
        // Its name prefixes the accept-button event logged on click.
        return ScreenType.CONSENT_SCREEN;
    }
}
