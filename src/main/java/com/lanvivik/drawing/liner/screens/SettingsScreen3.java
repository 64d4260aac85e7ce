package com.lanvivik.drawing.liner.screens;

import java.util.HashMap;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.f_2;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.c.d_2;
import com.badlogic.gdx.graphics.glutils.r;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.model.RenderCallback;
import com.lanvivik.drawing.liner.calendar.TitleBar;
import com.lanvivik.drawing.liner.Prefs;

public class SettingsScreen3 extends BaseScreen implements BaseScreen.ScreenCallback {

	private TitleBar panel;

	private LinkButton rateButton;

	private LinkButton termsButton;

	private LinkButton policyButton;

	private LinkButton removeAdsButton;

	private LinkButton contactButton;
	
	private LinkButton restoreButton;

	private com.badlogic.gdx.f.a.b.j backButton;

	private com.badlogic.gdx.f.a.b.l root;
	
	private r shapes = new r();

	private d_2 buttonListener;

	public SettingsScreen3(final GameApp game, float sh, float bh) {
		super(game);
		shapes.a(true);
		// The screen that is current while this one is built becomes the screen that onBackPressed
		// returns to. setPrevious can replace it later.
		this.previousScreen = game.getScreen();
		buttonListener = new com.badlogic.gdx.f.a.c.d_2() {

			@Override
			public boolean a(f_2 event, float x, float y, int pointer,
					int button) {
				event.d().getColor().a = 0.6f;

				return super.a(event, x, y, pointer, button);
			}

			@Override
			public void b(f_2 event, float x, float y, int pointer, int button) {
				super.b(event, x, y, pointer, button);
				event.d().getColor().a = 1f;
			}

			@Override
			public void b(f_2 event, float x, float y) {
				// The rows and the Done button are told apart by identity.
				com.badlogic.gdx.scenes.scene2d.Actor target = event.d();
				
				if (target.equals(backButton)) {
					game.eventTracker.logEvent(getScreenType().name() + "_btn_back");
					onBackPressed();
				} else if (target.equals(rateButton)) {
					game.eventTracker.logEvent(getScreenType().name() + "_btn_rate");
					// The rate URL is opened only when requestReview returns false.
					if (!game.eventTracker.isNativeRateAvailable()) {
						com.badlogic.gdx.f_2.f
								.a(GameApp.rateUrl);
					}
				} else if (target.equals(termsButton)) {
					game.eventTracker.logEvent(getScreenType().name() + "_btn_terms");
					com.badlogic.gdx.f_2.f.a(GameApp.termsUrl);
				} else if (target.equals(policyButton)) {
					game.eventTracker.logEvent(getScreenType().name() + "_btn_policy");
					com.badlogic.gdx.f_2.f.a(GameApp.privacyUrl);
				} else if (target.equals(removeAdsButton)) {
					game.eventTracker.logEvent(getScreenType().name() + "_btn_remove_ads");
					game.purchases.purchaseRemoveAds();
				} else if (target.equals(contactButton)) {
					game.eventTracker.logEvent(getScreenType().name() + "_btn_contact");
					game.eventTracker.sendEmail(GameApp.contactEmail,
							"Draw Single Stroke Support", "");
				} else if (target.equals(restoreButton)) {
					game.eventTracker.logEvent(getScreenType().name() + "_btn_restore");
					game.purchases.restorePurchases();
				}
			}

		};
		buildUi();
		animateIn();
	}


	@Override
	public void buildUi() {
		panel = new TitleBar(game, LocaleStrings.settingsText);
		panel.W();
		
		com.badlogic.gdx.f.a.b.j.a_2 buttonStyle = new com.badlogic.gdx.f.a.b.j.a_2();
		buttonStyle.m = game.serviceManager.titleFont;
		buttonStyle.n = Colors.z;
		backButton = new com.badlogic.gdx.f.a.b.j(
				LocaleStrings.doneText, buttonStyle);
		backButton.a(buttonListener);
		// 16 = right alignment
		backButton.a(panel.K() - backButton.n()/2,panel.n()/2, 16);
		panel.b(backButton);
		
		root = new com.badlogic.gdx.f.a.b.l(){
			@Override
			public float L() {
				return worldHeight;
			}
		};
		root.I();

		com.badlogic.gdx.f.a.b.j.a_2 linkButtonStyle = new com.badlogic.gdx.f.a.b.j.a_2();
		linkButtonStyle.m = game.serviceManager.bodyFont;
		linkButtonStyle.n = Colors.w;
		rateButton = new LinkButton(LocaleStrings.writeReviewText,
				linkButtonStyle, false, false);
		rateButton.a(buttonListener);
		
		termsButton = new LinkButton(LocaleStrings.termsOfUseText,
				linkButtonStyle, true, false);
		termsButton.a(buttonListener);
		
		policyButton = new LinkButton(LocaleStrings.privacyPolicyText,
				linkButtonStyle, true, false);
		policyButton.a(buttonListener);
		
		removeAdsButton = new LinkButton(LocaleStrings.removeAdsText,
				linkButtonStyle, false, true);
		removeAdsButton.a(buttonListener);
		restoreButton = new LinkButton(LocaleStrings.restorePurchasesText,
				linkButtonStyle, false, true);
		
		restoreButton.a(buttonListener);

		contactButton = new LinkButton(LocaleStrings.contactUsText,
				linkButtonStyle, true, false);
		contactButton.a(buttonListener);

		// Spacer width matches LinkButton.K() (worldWidth - 1). Its height is 0.6 of the rate
		// button's n(), so with n() = 95 it is 57.
		root.J().b(new Spacer(worldWidth - 1f, rateButton.n() * 0.6f));

		root.J().b(rateButton);
		root.J().b(policyButton);
		root.J().b(termsButton);
		root.J().b(new Spacer(worldWidth - 1f, rateButton.n() * 0.6f));
		// A successful remove_ads purchase sets game.paused to true, so the row is left out from
		// then on.
		if (!game.paused) {
			root.J().b(removeAdsButton);
		}
		// The restore row is added only on IPHONE.
		if (GameApp.platform == GameApp.Platform.IPHONE) {
			root.b(restoreButton);
		}
		root.J().b(contactButton);
		
		if (GameApp.debugMode){
			root.J().b(new Spacer(worldWidth - 1f, rateButton.n() * 0.6f));
			String text = Prefs.getBoolean("debug") ? "fast level ON"
					: "fast level OFF";
			final LinkButton button = new LinkButton(text,linkButtonStyle, false, true);			

			button.a(new d_2() {

				@Override
				public void b(f_2 event, float x, float y) {
					Prefs.putBoolean("debug", !Prefs
							.getBoolean("debug"));
					String text = Prefs.getBoolean("debug") ? "fast level ON"
							: "fast level OFF";
					
					button.V().a(text);
				}

			});
			root.b(button);
			// A negative stored index is reset to 0 and written back before it is used to index
			// LOCALES.
			int index = (int) Prefs.getNumber("_locale");
			if (index < 0){
				Prefs.putInt("_locale",0);
				index = 0;
			}
			
			final LinkButton button2 = new LinkButton("language " + LocaleStrings.LOCALES[index],linkButtonStyle, false, false);			

			button2.a(new d_2() {

				@Override
				public void b(f_2 event, float x, float y) {
					int loc = (int) Prefs.getNumber("_locale");
					++loc;

					// The index wraps to 0 after the last entry. With 3 locales it goes 2 to 0.
					// The new locale applies only after a restart.
					if (loc >= LocaleStrings.LOCALES.length){
						loc = 0;
					}
					Prefs.putInt("_locale", loc);
					
					button2.V().a("language " + LocaleStrings.LOCALES[loc]);
					
					game.eventTracker.showToast("!!!!!!!!restart game!!!!!!!!!");
				}

			});
			root.b(button2);
		}		
		root.W();
	}

	@Override
	public void animateIn() {
		stage.b(panel);
		// root is placed at panel.L() on the y axis.
		root.a(0, panel.L());
		stage.b(root);
	}

	@Override
	public void render(float delta) {
		com.badlogic.gdx.f_2.g.glClearColor(Colors.x.I, Colors.x.J,
				Colors.x.K, 1);
		// GL_COLOR_BUFFER_BIT
		com.badlogic.gdx.f_2.g.glClear(16384);

		camera.a();

		batch.a(camera.f);

		// Shapes are drawn after stage.a(delta) and before stage.a(), so keep these calls in this
		// order.
		stage.a(delta);
		shapes.a(camera.f);
		// GL_BLEND
		com.badlogic.gdx.f_2.g.glEnable(3042);
		shapes.a(r.a_2.Filled);
		
		panel.render(shapes);
		// Every child of root is cast to RenderCallback. Any row added to root must implement it,
		// which is why Spacer has an empty render.
		for (int i = 0; i < root.E().b; i++){
			((RenderCallback)root.E().a(i)).render(shapes);
		}
		
		shapes.e();
		com.badlogic.gdx.f_2.g.glDisable(3042);
		stage.a();
	}
	
	@Override
	public void setParent(BaseScreen screen) {
		previousScreen = screen;
	}

	@Override
	public void onPurchaseCallback(HashMap<String, String> params) {
		// The purchase result is also passed to the previous screen.
		super.onPurchaseCallback(params);
		if (previousScreen != null)
			previousScreen.onPurchaseCallback(params);
		// The result is acted on only when params is non-null and "success" is exactly "1". Any
		// other value, or a missing key, is ignored.
		if (params != null && params.containsKey("success")
				&& params.get("success").equals("1")) {
			if (params.containsKey("value")) {
				if (params.get("value").equals("remove_ads")) {
					removeAdsButton.a();
					game.adManager.showBanner(false);
					game.paused = true;
				}
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		// opening parent BaseScreen
		showScreen(previousScreen);
		return false;
	}


	private class LinkButton extends  com.badlogic.gdx.f.a.b.a_2 implements RenderCallback{
		private boolean hasIcon, hasDivider;
		private com.badlogic.gdx.f.a.b.f_2 label;

		public LinkButton(String text, j.a_2 style, boolean hasIcon, boolean hasDivider) {
			super(style);
			this.hasIcon = hasIcon;
			this.hasDivider = hasDivider;
			i(game.serviceManager.linkIcon.d() * 2);
			
			label = new com.badlogic.gdx.f.a.b.f_2(text, new com.badlogic.gdx.f.a.b.f_2.a_2(style.m,
					style.n));
			// 8 = left alignment
			label.e(8);
			label.a(S(), L() * 0.5f, 8);
			b(label);
			j_();
			
			d(m()/2,n()/2);

		}

		public com.badlogic.gdx.f.a.b.f_2 V() {
			return label;
		}

		/**
		 * Each row has a fixed 95 for L(), whatever its text.
		 */
		@Override
		public float L() {
			return 95;
		}

		@Override
		public float K() {
			return worldWidth - 1;
		}

		@Override
		public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
			super.a(batch, parentAlpha);
			// icon placed against the right edge, vertically centered
			if (hasIcon)
				batch.a(game.serviceManager.linkIcon, a(16)
						- game.serviceManager.linkIcon.d() * 3, b(1)
						- game.serviceManager.linkIcon.e() / 2,
						r(), s(), game.serviceManager.linkIcon.d(),
						game.serviceManager.linkIcon.e(),t(), u(), v());
		}

		@Override
		public void render(r shapes) {
			
			shapes.a(1,1,1,1);
			shapes.b(k() + h().k(),
					l() + h().l(), m(), n());
			// A divider row starts its top line at S(), which leaves the left inset clear. Other
			// rows draw the line across the full m() width. The line sits at n() - 1, so 94 when
			// n() is 95.
			if (hasDivider) {				

				shapes.a(Colors.y);
				shapes.a(k()
						+ h().k() + S(), l() + h().l()
						+ n() - 1, k() + h().k()
						+ m(),l() + h().l() + n() - 1, 1);
			} else {
				shapes.a(Colors.y);
				shapes.a(k() + h().k(),
						l() + h().l() + n() - 1, k() + h().k()
								+ m(), l() + h().l() + n()
								- 1, 1);
			}
			if (H()){
				shapes.a(Colors.a);
				shapes.a().a = 0.5f;
				shapes.b(k()
						+ h().k(), l() + h().l(), m(),
						n());
			}
		}		
	}
	
	/**
	 * Spacer draws nothing itself. It exists to take up layout space and to pass the
	 * RenderCallback cast in render.
	 */
	private class Spacer extends b_2 implements RenderCallback{

		public Spacer(float w, float h) {
			c(w,h);
		}

		@Override
		public void render(r shapes) {
			
		}
		
	}

	/** Built once and shared by every screen (GameApp.attachPainter), so leaving it keeps it whole. */
	@Override
	public void e() {
	}

	@Override
	public ScreenType getScreenType() {
		return ScreenType.SETTINGS_IOS_SCREEN;
	}	

}
