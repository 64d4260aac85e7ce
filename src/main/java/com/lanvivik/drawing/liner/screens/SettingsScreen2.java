package com.lanvivik.drawing.liner.screens;

import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.model.RenderCallback;
import com.lanvivik.drawing.liner.Logger;
import com.lanvivik.drawing.liner.Prefs;
import java.util.HashMap;

public class SettingsScreen2 extends BaseScreen implements BaseScreen.ScreenCallback {
	private com.badlogic.gdx.f.a.b.l table;

	private float margin = 20;
	/**
	 * Derived from the world width, e.g. 480 gives 192.
	 */
	private float rowHeight = SettingsScreen2.worldWidth * 0.4f;
	private float headerHeight = 70;
	private float buttonScale = 0.7f;

	private SettingsButton removeAdsButton;
	private SettingsButton contactButton;
	private SettingsButton policyButton;
	private SettingsButton termsButton;
	private SettingsButton rateButton;
	private SettingsButton restoreButton;
	private float posX;
	private float posY;
	private com.badlogic.gdx.graphics.glutils.r shapeRenderer;

	private com.badlogic.gdx.f.a.c.d_2 pressListener;

	public SettingsScreen2(GameApp game, float x, float y) {
		super(game);

		this.posX = x;
		this.posY = y;

		this.skipClear = true;

		shapeRenderer = new com.badlogic.gdx.graphics.glutils.r();
		shapeRenderer.a(true);

		previousScreen = game.getScreen();

		pressListener = new com.badlogic.gdx.f.a.c.d_2() {
			@Override
			public boolean a(com.badlogic.gdx.f.a.f_2 actor, float x, float y, int pointer, int button) {

				com.badlogic.gdx.f.a.b.a_2 pressed = (com.badlogic.gdx.f.a.b.a_2) actor.d();

				// Press and release must stay paired; without the release override a button would
				// keep the 0.6 value after being tapped.
				pressed.getColor().a = 0.6f;

				return super.a(actor, x, y, pointer, button);
			}

			@Override
			public void b(com.badlogic.gdx.f.a.f_2 actor, float x, float y, int pointer, int button) {
				super.b(actor, x, y, pointer, button);

				com.badlogic.gdx.f.a.b.a_2 pressed = (com.badlogic.gdx.f.a.b.a_2) actor.d();

				pressed.getColor().a = 1.0f;

			}

			@Override
			public void b(com.badlogic.gdx.f.a.f_2 actor, float x, float y) {

				com.badlogic.gdx.f.a.b.a_2 button = (com.badlogic.gdx.f.a.b.a_2) actor.d();

				// Buttons are told apart by comparing with the stored fields, so every button
				// built in buildUi must be assigned to its field before this listener can see a
				// click. Event names take the screen type as prefix, e.g.
				// "SETTINGS_IPAD_SCREEN_btn_rate".
				if (button.equals(rateButton)) {

					game.eventTracker
							.logEvent(getScreenType().name() + "_btn_rate");

					// If the review request returns false, the rate URL is opened instead.
					if (!game.eventTracker.requestReview()) com.badlogic.gdx.f_2.f.a(GameApp.rateUrl);
				} else if (button.equals(termsButton)) {

					game.eventTracker
							.logEvent(getScreenType().name() + "_btn_terms");

					com.badlogic.gdx.f_2.f.a(GameApp.termsUrl);

				} else if (button.equals(policyButton)) {

					game.eventTracker
							.logEvent(getScreenType().name() + "_btn_policy");
					com.badlogic.gdx.f_2.f.a(GameApp.privacyUrl);
				} else if (button.equals(removeAdsButton)) {

					game.eventTracker.logEvent(getScreenType().name()
							+ "_btn_remove_ads");

					game.purchases.purchaseRemoveAds();
				} else if (button.equals(contactButton)) {

					game.eventTracker
							.logEvent(getScreenType()
									.name() + "_btn_contact");

					game.eventTracker.sendEmail(GameApp.contactEmail, "Draw Single Stroke Support", "");
				} else if (button.equals(restoreButton)) {

					game.eventTracker
							.logEvent(getScreenType().name() + "_btn_restore");

					game.purchases.restorePurchases();
				}

			}
		};

		buildUi();

		animateIn();

		// close the screen when touched outside the table
		stage.a(new com.badlogic.gdx.f.a.c.d_2() {

			@Override
			public boolean a(com.badlogic.gdx.f.a.f_2 event, float x, float y, int pointer,
							 int button) {

				if (x < table.k()
						|| x > table.a(16)
						|| y < table.l()
						|| y > table
						.b(2)) {

					onBackPressed();
				}

				// The touch is still passed on to the base handler, whether or not the screen was
				// closed.
				return super.a(event, x, y, pointer, button);
			}
		});

	}

	@Override
	public void buildUi() {
		table = new com.badlogic.gdx.f.a.b.l();
		table.I();

		com.badlogic.gdx.f.a.b.j.a_2 style = new com.badlogic.gdx.f.a.b.j.a_2();

		style.m = game.serviceManager.settingsFont;
		style.n = Colors.textColor;

		SettingsLabel header = new SettingsLabel(LocaleStrings.settingsText, new com.badlogic.gdx.f.a.b.f_2.a_2(
				style.m, style.n));
		header.i(buttonScale);

		rateButton = new SettingsButton(LocaleStrings.writeReviewText,
				style, false, false);
		rateButton.a(pressListener);

		termsButton = new SettingsButton(LocaleStrings.termsOfUseText,
				style, true, false);
		termsButton.a(pressListener);

		policyButton = new SettingsButton(LocaleStrings.privacyPolicyText,
				style, true, false);
		policyButton.a(pressListener);

		removeAdsButton = new SettingsButton(
				LocaleStrings.removeAdsText, style, false, true);
		removeAdsButton.a(pressListener);

		restoreButton = new SettingsButton(
				LocaleStrings.restorePurchasesText, style, false, true);
		restoreButton.a(pressListener);

		contactButton = new SettingsButton(LocaleStrings.contactUsText,
				style, true, false);
		contactButton.a(pressListener);

		table.J().b(header);
		table.J().b(new Spacer(10f, 10f));

		table.J().b(rateButton);
		table.J().b(policyButton);
		table.J().b(termsButton);

		table.J().b(new Spacer(10f, rateButton.n() * 0.6f));

		// game.paused is set to true after a successful remove_ads purchase, so a rebuilt UI no
		// longer offers the button.
		if (!game.paused) {
			table.J().b(removeAdsButton);
		}

		// The restore button is only added on the IPHONE platform.
		if(GameApp.platform == GameApp.Platform.IPHONE){
            table.b(restoreButton);
        }


		table.J().b(contactButton);

		if (GameApp.debugMode) {

			table.J().b(new Spacer(10f, rateButton.n() * 0.6f));

			String labelText = "fast level ON";

			if(!Prefs.getBoolean("debug")){
				labelText = "fast level OFF";
			}

			final SettingsButton debugButton = new SettingsButton(labelText, style, false, true);
			debugButton.a(new com.badlogic.gdx.f.a.c.d_2(){
				@Override
				public void b(com.badlogic.gdx.f.a.f_2 actor, float x, float y){

					// The stored flag is read back after writing, so the label always matches the
					// saved value.
					Prefs.putBoolean("debug", !Prefs.getBoolean("debug"));

					String text = "fast level ON";
					if(!Prefs.getBoolean("debug")){
						text = "fast level OFF";
					}

					debugButton.getLabel().a(text);

				}
			});
			table.b(debugButton);

			int locale = (int) Prefs.getNumber("_locale");
			// A negative stored locale is reset to 0 and saved, so the LOCALES lookup below never
			// gets a negative index.
			if(locale < 0){
				Prefs.putNumber("_locale", 0);
				locale = 0;
			}

			SettingsButton localeButton = new SettingsButton("language " + LocaleStrings.LOCALES[locale], style, false, false);
			final SettingsButton finalLocaleButton = localeButton;
			localeButton.a(new com.badlogic.gdx.f.a.c.d_2(){
				@Override
				public void b(com.badlogic.gdx.f.a.f_2 actor, float x, float y){

					int value = (int) Prefs.getNumber("_locale") + 1;
					// Cycles through the locales and wraps to 0, e.g. with 3 locales the value 2
					// becomes 0.
					if(value >= LocaleStrings.LOCALES.length){
						value = 0;
					}
					Prefs.putNumber("_locale", value);

					finalLocaleButton.getLabel().a("language " + LocaleStrings.LOCALES[value]);

					// Only the stored index changes here; the strings on screen stay as they are
					// until restart.
					game.eventTracker.showToast("!!!!!!!!restart game!!!!!!!!!");
				}
			});
			table.b(localeButton);
		}

		table.J().b(new Spacer(10f, rateButton.n() * 0.6f));

		table.W();
		table.d(table.m(), 0);

		for (int i = 0; i < table.E().b; ++i) {
			if (table.E().a(i) instanceof SettingsButton) {
				((SettingsButton) table.E().a(i)).j_();
			}
		}
	}

	@Override
	public void animateIn() {
		table.a(this.posX + this.margin / 2, this.posY + this.margin * 0.7f,
				20);

		stage.b(table);
	}

	@Override
	public void render(float delta) {

		// The previous screen is drawn first so this panel is layered on top of it.
		previousScreen.render(delta);

		stage.a(delta);

		// Blending is enabled only around the shape drawing and disabled again before the stage is
		// drawn.
		com.badlogic.gdx.f_2.g.glEnable(3042); // GL_BLEND

		camera.a();

		batch.a(camera.f);

		shapeRenderer.a(camera.f);
		shapeRenderer.a(com.badlogic.gdx.graphics.glutils.r.a_2.Filled);

		shapeRenderer.a(0, 0, 0, 0.25f);
		shapeRenderer.b(0, 0, SettingsScreen2.worldWidth,
				SettingsScreen2.worldHeight);

		shapeRenderer.a(com.badlogic.gdx.graphics.b_2.c);
		// draw header
		shapeRenderer.b(table.k() + margin, table.l(), table.m()
						- margin,
				margin);
		shapeRenderer.b(table.k(), table.l() + margin,
				table.m(), headerHeight
						- margin);
		shapeRenderer
				.a(table.k() + margin, table.l() + margin, margin);
		shapeRenderer.a(table.k() + table.m() - margin,
				table.l(), table.k() + table.m(),
				table.l(), table.k() + table.m() - margin
								/ 2, table.l() - margin / 2);
		shapeRenderer.a(Colors.panelColor);
		shapeRenderer.b(table.k(), table.l() + headerHeight,
				table.m(), table.n() - margin
						- headerHeight);
		shapeRenderer.b(table.k() + margin, table.l()
				+ table.n() - margin, table.m() - margin * 2, margin);
		shapeRenderer.a(table.k() + margin,
				table.l() + table.n() - margin, margin);
		shapeRenderer.a(table.k() + table.m() - margin, table.l()
				+ table.n() - margin, margin);

		// Every child of the table is cast to RenderCallback, so any actor added to the table
		// without that interface throws ClassCastException here.
		for (int i = 0; i < table.E().b; ++i) {
			((RenderCallback) table.E().a(i))
					.render(shapeRenderer);
		}

		shapeRenderer.e();

		com.badlogic.gdx.f_2.g.glDisable(3042);

		stage.a();
	}

	@Override
	public void setParent(BaseScreen parent) {
		previousScreen = parent;
	}

	@Override
	public boolean onBackPressed() {

		showScreen(previousScreen);

		// Always returns false after switching back to the previous screen.
		return false;
	}

	/** Built once and shared by every screen (GameApp.attachPainter), so leaving it keeps it whole. */
	@Override
	public void e() {
	}

	@Override
	public ScreenType getScreenType() {
		return ScreenType.SETTINGS_IPAD_SCREEN;
	}

	@Override
	public void onPurchaseCallback(HashMap<String, String> data) {
		super.onPurchaseCallback(data);

		// The previous screen gets the purchase result first, before this screen acts on it.
		if(previousScreen != null){
			previousScreen.onPurchaseCallback(data);
		}

		if (data != null) {
			// Only a "success" value of exactly "1" counts; a null map or any other value is
			// ignored.
			if (data.containsKey("success") && "1".equals(data.get("success"))) {

				// value contains 'success' and removed ads
				if (data.containsKey("value")
						&& data.get("value").equals("remove_ads")) {

					removeAdsButton.a();
					game.adManager.setAdsEnabled(false);
                    game.paused = true;
				} else if (data.containsKey("sku")) {

					String id = data.get("sku");
					Logger.log(" find sku = " + id);

					int unlockLevel = -1;
					// The sku is matched against hintTexts by index; the index becomes the pref
					// key, e.g. a match at 3 stores "levelpack_open_3".
					for (int i = 0; i < GameApp.hintTexts.length;  ++i) {
						if (GameApp.hintTexts[i]
								.equals(id)) {
							unlockLevel = i;
							break;
						}
					}

					// No match leaves -1, and a match at index 0 also unlocks nothing.
					if (unlockLevel > 0) {
						Logger.log(" unlock " + unlockLevel);
						Prefs.putBoolean("levelpack_open_" + unlockLevel, true);
					}
				}

			}
		}
	}

	private class SettingsButton extends com.badlogic.gdx.f.a.b.a_2 implements RenderCallback {
		private com.badlogic.gdx.f.a.b.f_2 label;

		private boolean hasIcon = false;
		private boolean indented = false;

		public SettingsButton(String text, com.badlogic.gdx.f.a.b.j.a_2 style,
							  boolean needsIcon, boolean indentedLine) {
			super(style);

			hasIcon = needsIcon;
			indented = indentedLine;

			i(game.serviceManager.buttonIcon.d() * 2);

			label = new com.badlogic.gdx.f.a.b.f_2(text, new com.badlogic.gdx.f.a.b.f_2.a_2(
					style.m, style.n)) {
				// Caps the label at 80% of rowHeight, e.g. 160 when rowHeight is 200; d(true) is
				// set only while the cap applies.
				@Override
				public float k_() {
					return rowHeight*0.8f;
				}

				@Override
				public float K() {
					float width = super.K();
					if (width > k_()) {

						d(true);

						return k_();
					} else {
						d(false);
						return width;
					}
				}

			};
			label.i(buttonScale);
			label.H();
			label.e(8);

			label.a(S(), L()*0.5f, 8);

			b(label);

			j_();
			d(m() / 2, n() / 2);
		}

		@Override
		public float L() {
			return headerHeight;
		}

		@Override
		public float K() {
			// Result is at least rowHeight and at least label.m() plus 8% of the running value,
			// e.g. rowHeight 200 and label.m() 300 give 316.
			float h = rowHeight;

			if (label != null) {
				if (h() != null){
					h = Math.max(h, h().m());
				}

				h = Math.max(h, label.m() + h * 0.08f); // 0.08 - just offset
			}

			return h;
		}

		@Override
		public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
			super.a(batch, parentAlpha);

			if (hasIcon) {
				batch.a(game.serviceManager.buttonIcon,
						a(16)
								- game.serviceManager.buttonIcon.d() * 3,
						b(1)
								- game.serviceManager.buttonIcon.e() / 2f,
						r(), s(),
						game.serviceManager.buttonIcon.d(),
						game.serviceManager.buttonIcon.e(), t(),
						u(), v());

			}
		}


		@Override
		public void render(com.badlogic.gdx.graphics.glutils.r shapeRenderer) {

			shapeRenderer.a(1, 1, 1, 1);
			shapeRenderer.b(this.k() + h().k(), this.l() + h().l(), m(), n());

			// Indented rows start the line further in by S(); other rows draw it across the full
			// row.
			if (indented) {
				shapeRenderer.a(Colors.lineColor);
				shapeRenderer.a(
						this.k() + h().k() + this.S(),
						this.l() + h().l() + this.n() - 1, this.k()
								+ h().k() + this.m(), this.l()
								+ h().l()
								+ this.n() - 1, 1);
			} else {
				shapeRenderer.a(Colors.lineColor);
				shapeRenderer.a(
						this.k() + h().k(),
						this.l() + h().l() + this.n() - 1, this.k()
								+ h().k() + this.m(), this.l()
								+ h().l()
								+ this.n() - 1, 1);
			}

			if (this.H()) {
				shapeRenderer.a(Colors.pressedColor);
                shapeRenderer.a().a = 0.5f;
				shapeRenderer.b(this.k() + h().k(), this.l() + h().l(), m(), n());
			}
		}

		public com.badlogic.gdx.f.a.b.f_2 getLabel() {
			return label;
		}
	}

	private class SettingsLabel extends com.badlogic.gdx.f.a.b.f_2 implements RenderCallback {

		public SettingsLabel(String text, com.badlogic.gdx.f.a.b.f_2.a_2 style) {
			super(text, style);
			e(1);

			d(m() / 2, n() / 2);
		}

		@Override
		public float L() {
			return headerHeight;
		}

		@Override
		public float K() {
			// Same sizing rule as SettingsButton, using this label's own m().
			float h = rowHeight;
			if (h() != null){
				h = Math.max(h, h().m());
			}
			h = Math.max(h, m() + h * 0.08f); // 0.08 - just offset
			return h;
		}

		@Override
		public void render(com.badlogic.gdx.graphics.glutils.r shapeRenderer) {

			shapeRenderer.a(Colors.lineColor);
			shapeRenderer.a(this.k() + h().k(), this.l()
							+ h().l()
							+ this.n() - 1, this.k() + h().k() + this.m(),
					this.l() + h().l() + this.n() - 1, 1);
		}
	}

	/**
	 * Implements RenderCallback only so the render loop cast in SettingsScreen2 does not fail for
	 * spacers.
	 */
	private class Spacer extends com.badlogic.gdx.f.a.b_2 implements RenderCallback {

		public Spacer(float w, float h) {
			c(w, h);
		}

		@Override
		public void render(com.badlogic.gdx.graphics.glutils.r shapeRenderer) {
			// spacers draw nothing
		}
	}
}
