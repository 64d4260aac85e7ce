package com.lanvivik.drawing.liner.screens;

import com.badlogic.gdx.f.a.b.e_2;
import com.badlogic.gdx.f.a.b.f_2;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.n;
import com.badlogic.gdx.f.a.c.d_2;
import com.badlogic.gdx.f.a.c.k;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.glutils.r;
import com.lanvivik.drawing.liner.AppConfig;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.Prefs;

/**
 * Consent pop-up on a plain white background. onAccepted runs only after the accept button is
 * tapped.
 */
public class ConsentScreen extends BaseScreen {

    private r shapeRenderer = new r();
    private com.badlogic.gdx.f.a.b.j acceptButton;
    private n panelGroup;
    private f_2 headingLabel;
    private f_2 paragraphOneLabel;
    private f_2 paragraphTwoLabel;
    private f_2 privacyIcon;
    private f_2 termsIcon;
    private f_2 privacyLinkButton;
    private f_2 termsLinkButton;
    private f_2 titleLabel;
    private Runnable onAccepted;

    public ConsentScreen(GameApp game, Runnable onAccepted) {
        super(game);
        shapeRenderer.a(true);
        this.onAccepted = onAccepted;
        buildUi();
        animateIn();
    }

    @Override
    public void buildUi() {
        panelGroup = new n() {
            @Override
            public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
                float oldColor = batch.e();
                batch.a(1f, 1f, 1f, w().L * parentAlpha);
                batch.a(game.serviceManager.consentPanelRegion, k(), l(), r(), s(), m(), n(), t(), u(), v());
                batch.a(oldColor);
                super.a(batch, parentAlpha);
            }

            @Override
            public float K() {
                return game.serviceManager.consentPanelRegion.d();
            }

            @Override
            public float L() {
                return game.serviceManager.consentPanelRegion.e();
            }
        };

        j.a_2 acceptButtonSr = new j.a_2();
        acceptButtonSr.a = new k(game.serviceManager.acceptButtonRegion);
        acceptButtonSr.m = game.serviceManager.regularFont;
        acceptButton = new j(LocaleStrings.acceptText, acceptButtonSr);

        acceptButton.d(acceptButton.m() / 2f, acceptButton.n() / 2f);
        acceptButton.a(new d_2() {
            @Override
            public void b(com.badlogic.gdx.f.a.f_2 actor, float x, float y) {
                // The flag is stored and reported before onAccepted is handed off, so it is saved
                // even if the callback leaves this screen.
                Prefs.putBoolean("granted_consent", true);
                game.eventTracker.setConsentGranted(true);
                game.eventTracker.logEvent(getScreenType().name() + "_btn_accept");
                com.badlogic.gdx.f_2.a.a(onAccepted);
            }

            @Override
            public boolean a(com.badlogic.gdx.f.a.f_2 actor, float x, float y, int pointer, int button) {
                acceptButton.a(Colors.buttonTextPressed);
                return super.a(actor, x, y, pointer, button);
            }

            @Override
            public void b(com.badlogic.gdx.f.a.f_2 actor, float x, float y, int pointer, int button) {
                super.b(actor, x, y, pointer, button);
                acceptButton.a(Colors.buttonText);
            }
        });

        f_2.a_2 titleSr = new f_2.a_2(game.serviceManager.headerFont, b_2.b);
        titleLabel = new f_2(LocaleStrings.consentWelcomeText, titleSr) {
            @Override
            public float K() {
                // Wrapped texts are limited to 80% of the panel's K() value.
                return panelGroup.K() * 0.8f;
            }
        };
        titleLabel.c(true);
        titleLabel.e(1);
        titleLabel.H();

        f_2.a_2 headingSr = new f_2.a_2(game.serviceManager.regularFont, b_2.b);
        headingLabel = new f_2(LocaleStrings.consentAcceptText, headingSr) {
            @Override
            public float K() {
                return panelGroup.K() * 0.8f;
            }
        };
        headingLabel.c(true);
        headingLabel.e(1);
        headingLabel.H();

        // Both paragraph labels reuse the heading style.
        paragraphOneLabel = new f_2(LocaleStrings.consentAndText, headingSr);

        paragraphTwoLabel = new f_2(LocaleStrings.consentProceedText, headingSr);

        // "%empty%" marks a text that is left blank in this locale
        if (LocaleStrings.consentProceedText.equals("%empty%")) {
            paragraphTwoLabel.a("");
        }

        f_2.a_2 linkSr = new f_2.a_2(game.serviceManager.regularFont, new b_2(0x2A6C8BFF));

        // This label shows termsOfUseText and opens termsOfUseUrl.
        privacyIcon = new f_2(LocaleStrings.termsOfUseText, linkSr) {
            @Override
            public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
                super.a(batch, parentAlpha);
                // The underline is drawn after the text, 7 units below b(2), with twice
                // underlineRegion.e() as its extent.
                batch.a(game.serviceManager.underlineRegion, k(), b(2) - 7f, r(), s(), m(), 2f * game.serviceManager.underlineRegion.e(), t(), u(), v());
            }
        };
        privacyIcon.e(1);
        privacyIcon.H();
        privacyIcon.a(new d_2() {
            @Override
            public void b(com.badlogic.gdx.f.a.f_2 actor, float x, float y) {
                com.badlogic.gdx.f_2.f.a(GameApp.termsUrl);
            }
        });

        // This label shows privacyPolicyText and opens privacyPolicyUrl.
        termsIcon = new f_2(LocaleStrings.privacyPolicyText, linkSr) {
            @Override
            public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
                super.a(batch, parentAlpha);
                batch.a(game.serviceManager.underlineRegion, k(), b(2) - 7f, r(), s(), m(), 2f * game.serviceManager.underlineRegion.e(), t(), u(), v());
            }
        };
        termsIcon.e(1);
        termsIcon.H();
        termsIcon.a(new d_2() {
            @Override
            public void b(com.badlogic.gdx.f.a.f_2 actor, float x, float y) {
                com.badlogic.gdx.f_2.f.a(GameApp.privacyUrl);
            }
        });

        f_2.a_2 noteSr = new f_2.a_2(game.serviceManager.smallFont, new b_2(0x4F4F4FFF));
        // No listener is attached, so this note text cannot be tapped.
        privacyLinkButton = new f_2(LocaleStrings.consentNoteText, noteSr) {
            @Override
            public float K() {
                return panelGroup.K() * 0.8f;
            }
        };
        privacyLinkButton.e(1);
        privacyLinkButton.i(0.9f);
        privacyLinkButton.c(true);
        privacyLinkButton.H();

        // Reassigning linkSr doesn't touch the two labels already built with the earlier style.
        // Only termsLinkButton gets the small font.
        linkSr = new f_2.a_2(game.serviceManager.smallFont, new b_2(0x2A6C8BFF));
        termsLinkButton = new f_2(LocaleStrings.consentPartnersText, linkSr){
            @Override
            public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
                super.a(batch, parentAlpha);
                // Drawn 5 units below and with the thinner extent of 1 × underlineRegion.e().
                batch.a(game.serviceManager.underlineRegion, k(), b(2) - 5f, r(), s(), m(), game.serviceManager.underlineRegion.e(), t(), u(), v());
            }
        };
        termsLinkButton.a(new d_2() {
            @Override
            public void b(com.badlogic.gdx.f.a.f_2 actor, float x, float y) {
                com.badlogic.gdx.f_2.f.a(GameApp.partnersUrl);
            }
        });
        termsLinkButton.i(0.9f);
    }

    @Override
    public void animateIn() {
        panelGroup.W();
        if (AppConfig.tablet) {
            panelGroup.f(0.6f);
        }

        l buttonColumn = new l();
        buttonColumn.I();
        buttonColumn.i(0f);
        buttonColumn.k(30f);
        buttonColumn.e(1);
        // Add order sets the reading order, running from the title and a 30-unit gap through
        // heading, terms link, "and", privacy link and proceed text. A 40-unit gap, the note and
        // the partners link follow.
        buttonColumn.b(titleLabel);
        com.badlogic.gdx.f.a.b_2 space = new com.badlogic.gdx.f.a.b_2();
        space.d(30f);
        buttonColumn.b(space);
        buttonColumn.b(headingLabel);
        buttonColumn.b(privacyIcon);
        buttonColumn.b(paragraphOneLabel);
        buttonColumn.b(termsIcon);
        buttonColumn.b(paragraphTwoLabel);
        com.badlogic.gdx.f.a.b_2 secondSpace = new com.badlogic.gdx.f.a.b_2();
        secondSpace.d(40f);
        buttonColumn.b(secondSpace);
        buttonColumn.b(privacyLinkButton);
        buttonColumn.b(termsLinkButton);
        buttonColumn.W();

        // The column must be placed before the accept button and separator, because both read its
        // position.
        buttonColumn.a(panelGroup.m() / 2f, panelGroup.n() / 2f, 1);
        panelGroup.b(buttonColumn);

        // Uses the larger of a column-based and a panel-based position. With b(2)=300 and n()=60
        // the first is 342. With L()=600 and button L()=100 the second is 370, so 370 wins.
        float dividerPosition = Math.max(buttonColumn.b(2) + acceptButton.n() * 0.7f, panelGroup.L() - acceptButton.L() * 2.3f);
        acceptButton.a(panelGroup.K() / 2f, dividerPosition, 4);
        panelGroup.b(acceptButton);

        e_2 buttonSeperator = new e_2(game.serviceManager.separatorRegion);
        buttonSeperator.a(panelGroup.K() / 2f, buttonColumn.l(), 2);
        panelGroup.b(buttonSeperator);

        stage.b(panelGroup);
        panelGroup.a(worldWidth / 2f - panelGroup.m() / 2f * panelGroup.t(), worldHeight / 2f - panelGroup.n() / 2f * panelGroup.u());
    }

    @Override
    public void render(float delta) {
        // This screen clears to white each frame instead of drawing another screen underneath.
        com.badlogic.gdx.f_2.g.glClearColor(1f, 1f, 1f, 1f);
        // 16384 = GL_COLOR_BUFFER_BIT
        com.badlogic.gdx.f_2.g.glClear(16384);

        shapeRenderer.a(camera.f);
        camera.a();
        batch.a(camera.f);

        // The stage is updated first, the debug background drawn next and the stage drawn last, so
        // the panel covers the debug image.
        stage.a(delta);

        if (AppConfig.tablet) {
            // The debug image is scaled to fill worldHeight and keeps its aspect. With worldHeight
            // 1280 and e()=640 the scale is 2, so the width doubles too.
            float scale = worldHeight / game.serviceManager.debugBackgroundRegion.e();
            batch.a();
            batch.a(1f, 1f, 1f, 1f);
            batch.a(game.serviceManager.debugBackgroundRegion,
                    worldWidth / 2f - game.serviceManager.debugBackgroundRegion.d() * scale / 2f,
                    worldHeight / 2f - game.serviceManager.debugBackgroundRegion.e() * scale / 2f,
                    game.serviceManager.debugBackgroundRegion.d() * scale,
                    scale * game.serviceManager.debugBackgroundRegion.e());
            batch.b();
        }

        stage.a();
    }

    @Override
    public boolean onBackPressed() {
        // Back is ignored and the screen stays, so only accept leaves this screen.
        return false;
    }

    @Override
    public void e() {
        super.e();
        shapeRenderer.c();
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.CONSENT_SCREEN;
    }
}
