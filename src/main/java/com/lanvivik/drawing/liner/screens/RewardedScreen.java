package com.lanvivik.drawing.liner.screens;

import com.badlogic.gdx.f.a.b.f_2;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.n;
import com.badlogic.gdx.f.a.c.d_2;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.glutils.r;
import com.lanvivik.drawing.liner.AppConfig;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.Sound;

/**
 * This is a modal dialog drawn over the previous screen. Subclasses decide what happens in onYes
 * and onNo.
 */
public abstract class RewardedScreen extends BaseScreen {

	private n dialog;

	private f_2 titleLabel, bodyLabel;

	private j yesButton;

	private j noButton;
	
	private String bodyText, titleText;
	
	private r dimRenderer;

	private float dimAlpha;

	public RewardedScreen(GameApp game, String titleText, String bodyText) {
		super(game);
		
		this.bodyText = bodyText;
		this.titleText = titleText;
		
		dimRenderer  = new r();
		dimRenderer.a(true);
		skipClear = true;
		
		// render calls previousScreen.render every frame, so it must be non-null. That means a
		// screen must be current when this is constructed.
		previousScreen = game.getScreen();
		buildUi();
		animateIn();
	}

	@Override
	public void buildUi() {

		dialog = new n() {

			@Override
			public void a(com.badlogic.gdx.graphics.g2d.a_2 batch,float parentAlpha) {
				// The value from batch.e() is put back before the children draw, so the tint
				// applied to the background does not carry over to them.
				float c = batch.e();
				batch.a(1f, 1f, 1f, w().L * parentAlpha);
				
				batch.a(game.serviceManager.dialogBackground, k(), l(), r(), s(),
						m(), n(), t(), u(), v());
				batch.a(c);
				super.a(batch, parentAlpha);
			}
	
			@Override
			public float K() {
				// buildUi creates dialog before titleLabel, so the null check covers calls made
				// earlier. Otherwise the width is the larger of the title width and the
				// background's d().
				return titleLabel == null ? game.serviceManager.dialogBackground.d()
						: titleLabel.m() > game.serviceManager.dialogBackground
								.d() ? titleLabel.m()
								: game.serviceManager.dialogBackground.d();
			}
	
			@Override
			public float L() {
				return game.serviceManager.dialogBackground.e();
			}
		};
		
		titleLabel = new f_2(titleText,new com.badlogic.gdx.f.a.b.f_2.a_2(game.serviceManager.titleFont,b_2.c));
		titleLabel.d(titleLabel.m()/2, titleLabel.n()/2);
		titleLabel.e(1);		
		
		bodyLabel = new f_2(bodyText,new com.badlogic.gdx.f.a.b.f_2.a_2(game.serviceManager.bodyFont,b_2.b)){
			@Override
			public float K() {
				// Body width is 90% of the dialog width, so 450 when the dialog is 500.
				return dialog.K() * .9f;
			}
		};
		bodyLabel.c(true);
		bodyLabel.d(titleLabel.m()/2, titleLabel.n()/2);
		bodyLabel.e(1);

		j.a_2 yesButtonStyle = new j.a_2();
		yesButtonStyle.a = new com.badlogic.gdx.f.a.c.k(game.serviceManager.buttonBackground);
		yesButtonStyle.m = game.serviceManager.titleFont;
		yesButtonStyle.n = Colors.n;
		yesButtonStyle.o = Colors.o;

		yesButton = new j(LocaleStrings.yesText, yesButtonStyle);
		yesButton.c(true);
		yesButton.d(yesButton.m()/2, yesButton.n()/2);
		yesButton.a(new d_2() {
			@Override
			public void b(com.badlogic.gdx.f.a.f_2 event, float x2, float y2) {
				// The previous screen is shown first, with its click sound, so onYes runs after
				// the dialog has been left.
				onBackPressed();				
				game.eventTracker.logEvent("get_hint_from_rewarded_btn_yes");
				onYes();				
			}

			@Override
			public boolean a(com.badlogic.gdx.f.a.f_2 event, float x, float y, int pointer, int button) {
				yesButton.a(Colors.o);
				
				return super.a(event, x, y, pointer, button);
			}

			@Override
			public void b(com.badlogic.gdx.f.a.f_2 event, float x, float y, int pointer, int button) {
				super.b(event, x, y, pointer, button);
				yesButton.a(Colors.n);
			}
		});

		j.a_2 noButtonStyle = new j.a_2();
		noButtonStyle.m = game.serviceManager.bodyFont;
		noButtonStyle.n = Colors.p;
		noButtonStyle.o = Colors.q;

		noButton = new j(LocaleStrings.noText, noButtonStyle);
		noButton.c(true);
		noButton.a(new d_2() {
			@Override
			public void b(com.badlogic.gdx.f.a.f_2 event, float x2, float y2) {
				onBackPressed();
				
				game.eventTracker.logEvent("get_hint_from_rewarded_btn_no");
				onNo();
			}			
		});
		noButton.d(noButton.m()/2, noButton.n()/2);
	}

	@Override
	public void animateIn() {	
		dialog.W();
		if (AppConfig.tablet){
			dialog.f(0.6f);
		}
		// The top margin is 76% of the dialog height and the bottom margin is 13%. With L() = 500
		// these are 380 and 65.
		final float marginTop = dialog.L() * .76f;
		final float marginBottom = dialog.L() * .13f;
		// One sixth of what remains after the buttons and body. With 380 - 80 - 60 - 120 = 120,
		// the gap is 20.
		float marginBody = (marginTop - noButton.n() - yesButton.n() - bodyLabel.n())/6;
		
		final l content = new l();
		content.I();
		content.b(bodyLabel);
		content.b(yesButton);
		content.b(noButton);

		content.i(marginBody);
		content.k(marginBody);
		content.j(marginBody);

		content.W();

		content.c(true);
		// 1 = center alignment
		titleLabel.a(dialog.K() / 2, marginBottom, 1);
		content.a(dialog.K() / 2, dialog.L() * .62f, 1);		

		dialog.b(titleLabel);
		dialog.b(content);
		// The dialog is centred with its scale factors t() and u() taken into account. The +30
		// pairs with the 0f, -30f action added below.
		dialog.a(worldWidth / 2 - dialog.m() / 2 * dialog.t(),
				worldHeight / 2 - dialog.n() / 2 * dialog.u() + 30);
		stage.b(dialog);
		// The dialog starts fully transparent, and its action sequence brings it in.
		dialog.b(1, 1, 1, 0);
		dialog.a(com.badlogic.gdx.f.a.a.a_2.b(com.badlogic.gdx.f.a.a.a_2.b(
				com.badlogic.gdx.f.a.a.a_2.b(0f, -30f, 0.3f, com.badlogic.gdx.math.d_2.G),
				com.badlogic.gdx.f.a.a.a_2.b(0.3f))));
		titleLabel.b(1, 1, 1, 0);
		titleLabel.a(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.c(0.1333f),
				com.badlogic.gdx.f.a.a.a_2.c(com.badlogic.gdx.f.a.a.a_2.b(0.4f))));
		bodyLabel.b(1, 1, 1, 0);
		bodyLabel.a(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.c(0.1333f),
				com.badlogic.gdx.f.a.a.a_2.c(com.badlogic.gdx.f.a.a.a_2.b(0.4f))));
		
		
		yesButton.f(0.9f);
		yesButton.a(new com.badlogic.gdx.graphics.b_2(1,1,1,0));
		yesButton.a(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.c(0.466f),
				com.badlogic.gdx.f.a.a.a_2.b(com.badlogic.gdx.f.a.a.a_2.b(0.3f),
						com.badlogic.gdx.f.a.a.a_2.b(1f, 1f, 0.3f))));
		
		noButton.f(0.9f);
		noButton.a(new com.badlogic.gdx.graphics.b_2(1,1,1,0));
		noButton.a(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.c(0.6f),
				com.badlogic.gdx.f.a.a.a_2.b(com.badlogic.gdx.f.a.a.a_2.b(0.3f),
						com.badlogic.gdx.f.a.a.a_2.b(1f, 1f, 0.3f))));
	}

	@Override
	public void render(float delta) {
		
		// The previous screen is drawn first, then the dim overlay, then this stage through
		// super.render.
		previousScreen.render(delta);
	
		dimRenderer.a(camera.f);
		// fade the dim overlay towards half opacity
		if (dimAlpha < 0.49f){
			dimAlpha = com.badlogic.gdx.math.d_2.h.a(dimAlpha,0.5f,0.1f);
		} else {
			dimAlpha = 0.5f;
		}
		// GL_BLEND
		com.badlogic.gdx.f_2.g.glEnable(3042);
		dimRenderer.a(batch.i());
		dimRenderer.a(r.a_2.Filled);
		dimRenderer.a(0,0,0,dimAlpha);
		dimRenderer.b(0, 0, worldWidth, worldHeight);
		dimRenderer.e();
		com.badlogic.gdx.f_2.g.glDisable(3042);
		
		super.render(delta);
	}

	@Override
	public boolean onBackPressed() {
		Sound.playClick();
		// opening parent BaseScreen
		showScreen(previousScreen);		

		return false;
	}	
	
	@Override
	public void e() {
		super.e();
		dimRenderer.c();
	}

	@Override
	public ScreenType getScreenType() {
		return ScreenType.SHOW_REWARDED_SCREEN;
	}	
	
	public abstract void onYes();
	
	public abstract void onNo();

}
