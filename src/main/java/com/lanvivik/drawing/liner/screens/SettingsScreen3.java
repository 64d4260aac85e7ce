/*
 * Builds a settings list: a title bar with a Done button above a vertical column of tappable rows.
 * A single ClickListener, shared by the Done button and the standard rows, dims whichever actor
 * holds it while pressed and, on click, finds the row by identity and logs an event before opening
 * a link, starting a purchase or restore, or composing an email. Each frame, render clears the
 * screen, advances the stage, then fills row backgrounds, dividers and press highlights with a
 * ShapeRenderer through RenderCallback before the stage draws the text and icons on top. Purchase
 * results are passed on to the previous screen, and a successful ad removal also takes its row out
 * of the list.
 */
package com.lanvivik.drawing.liner.screens;

import java.util.HashMap;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.model.RenderCallback;
import com.lanvivik.drawing.liner.calendar.TitleBar;
import com.lanvivik.drawing.liner.Prefs;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;

/**
 * As a ScreenCallback, setParent can replace the screen that onBackPressed returns to.
 */
public class SettingsScreen3 extends BaseScreen implements BaseScreen.ScreenCallback {

	private TitleBar panel;

	private LinkButton rateButton;

	private LinkButton termsButton;

	private LinkButton policyButton;

	private LinkButton removeAdsButton;

	private LinkButton contactButton;
	
	private LinkButton restoreButton;

	private TextButton backButton;

	private VerticalGroup root;
	
	private ShapeRenderer shapes = new ShapeRenderer();

	/**
	 * The listener sets the alpha of the actor that owns it to 0.6 on touchDown and back to 1 on
	 * touchUp; that actor is not always the one that was hit.
	 */
	private ClickListener buttonListener;

	public SettingsScreen3(final GameApp game, float sh, float bh) {
		super(game);
		shapes.setAutoShapeType(true);
		// This is the screen that was current at construction; setParent may overwrite it later.
		this.previousScreen = game.getScreen();
		// The listener is created before buildUi, because buildUi attaches it to the Done button
		// and the standard rows.
		buttonListener = new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				event.getListenerActor().getColor().a = 0.6f;

				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				event.getListenerActor().getColor().a = 1f;
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The rows and the Done button are told apart by identity.
				Actor target = event.getListenerActor();
				
				if (target.equals(backButton)) {
					// The event name is the screen type name plus a suffix, for example
					// "SETTINGS_IOS_SCREEN_btn_back".
					game.eventTracker.logEvent(getScreenType().name() + "_btn_back");
					onBackPressed();
				} else if (target.equals(rateButton)) {
					game.eventTracker.logEvent(getScreenType().name() + "_btn_rate");
					// The rate URL is opened only when isNativeRateAvailable returns false.
					if (!game.eventTracker.isNativeRateAvailable()) {
						Gdx.net
								.openURI(GameApp.rateUrl);
					}
				} else if (target.equals(termsButton)) {
					game.eventTracker.logEvent(getScreenType().name() + "_btn_terms");
					Gdx.net.openURI(GameApp.termsUrl);
				} else if (target.equals(policyButton)) {
					game.eventTracker.logEvent(getScreenType().name() + "_btn_policy");
					Gdx.net.openURI(GameApp.privacyUrl);
				} else if (target.equals(removeAdsButton)) {
					game.eventTracker.logEvent(getScreenType().name() + "_btn_remove_ads");
					// The purchase result arrives later through onPurchaseCallback.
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
		panel.pack();
		
		TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
		buttonStyle.font = game.serviceManager.titleFont;
		buttonStyle.fontColor = Colors.doneButtonText;
		backButton = new TextButton(
				LocaleStrings.doneText, buttonStyle);
		backButton.addListener(buttonListener);
		// The Done button is right-aligned half its own height in from the panel's preferred width
		// and is centred vertically in the panel.
		backButton.setPosition(panel.getPrefWidth() - backButton.getHeight()/2,panel.getHeight()/2, Align.right);
		panel.addActor(backButton);
		
		// Preferred height is fixed at worldHeight, so pack gives root the full screen height
		// however many rows it has.
		root = new VerticalGroup(){
			@Override
			public float getPrefHeight() {
				return worldHeight;
			}
		};
		root.center();

		TextButton.TextButtonStyle linkButtonStyle = new TextButton.TextButtonStyle();
		linkButtonStyle.font = game.serviceManager.bodyFont;
		linkButtonStyle.fontColor = Colors.linkText;
		// The third argument draws the link icon at the right edge; the fourth insets the row's
		// top line by the left padding.
		rateButton = new LinkButton(LocaleStrings.writeReviewText,
				linkButtonStyle, false, false);
		rateButton.addListener(buttonListener);
		
		termsButton = new LinkButton(LocaleStrings.termsOfUseText,
				linkButtonStyle, true, false);
		termsButton.addListener(buttonListener);
		
		policyButton = new LinkButton(LocaleStrings.privacyPolicyText,
				linkButtonStyle, true, false);
		policyButton.addListener(buttonListener);
		
		removeAdsButton = new LinkButton(LocaleStrings.removeAdsText,
				linkButtonStyle, false, true);
		removeAdsButton.addListener(buttonListener);
		restoreButton = new LinkButton(LocaleStrings.restorePurchasesText,
				linkButtonStyle, false, true);
		
		restoreButton.addListener(buttonListener);

		contactButton = new LinkButton(LocaleStrings.contactUsText,
				linkButtonStyle, true, false);
		contactButton.addListener(buttonListener);

		// Spacer width matches LinkButton.getPrefWidth() (worldWidth - 1). Its height is 0.6 of the rate
		// button's getHeight(), so with getHeight() = 95 it is 57.
		root.fill().addActor(new Spacer(worldWidth - 1f, rateButton.getHeight() * 0.6f));

		root.fill().addActor(rateButton);
		root.fill().addActor(policyButton);
		root.fill().addActor(termsButton);
		root.fill().addActor(new Spacer(worldWidth - 1f, rateButton.getHeight() * 0.6f));
		// The remove-ads row is left out when game.paused is true, and a successful remove_ads
		// purchase sets it to true.
		if (!game.paused) {
			root.fill().addActor(removeAdsButton);
		}
		// The restore row is added only on the IPHONE platform.
		if (GameApp.platform == GameApp.Platform.IPHONE) {
			root.addActor(restoreButton);
		}
		root.fill().addActor(contactButton);
		
		// The debug rows toggle the "debug" preference and cycle the "_locale" index.
		if (GameApp.debugMode){
			root.fill().addActor(new Spacer(worldWidth - 1f, rateButton.getHeight() * 0.6f));
			String text = Prefs.getBoolean("debug") ? "fast level ON"
					: "fast level OFF";
			final LinkButton button = new LinkButton(text,linkButtonStyle, false, true);			

			button.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					Prefs.putBoolean("debug", !Prefs
							.getBoolean("debug"));
					String text = Prefs.getBoolean("debug") ? "fast level ON"
							: "fast level OFF";
					
					button.V().setText(text);
				}

			});
			root.addActor(button);
			int index = (int) Prefs.getNumber("_locale");
			// A negative stored index is reset to 0 and saved before it is used to pick a locale
			// name.
			if (index < 0){
				Prefs.putInt("_locale",0);
				index = 0;
			}
			
			final LinkButton button2 = new LinkButton("language " + LocaleStrings.LOCALES[index],linkButtonStyle, false, false);			

			button2.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					int loc = (int) Prefs.getNumber("_locale");
					++loc;

					// The index wraps around: with three locales, 2 goes to 3, which then becomes
					// 0.
					if (loc >= LocaleStrings.LOCALES.length){
						loc = 0;
					}
					Prefs.putInt("_locale", loc);
					
					button2.V().setText("language " + LocaleStrings.LOCALES[loc]);
					
					game.eventTracker.showToast("!!!!!!!!restart game!!!!!!!!!");
				}

			});
			root.addActor(button2);
		}		
		root.pack();
	}

	@Override
	public void animateIn() {
		// panel is added first, so root and its rows are drawn after it.
		stage.addActor(panel);
		// root is placed at panel.getPrefHeight() on the y axis.
		root.setPosition(0, panel.getPrefHeight());
		stage.addActor(root);
	}

	@Override
	public void render(float delta) {
		// The screen is cleared to the opaque settings background, because nothing else is drawn
		// underneath.
		Gdx.gl.glClearColor(Colors.settingsBackground.r, Colors.settingsBackground.g,
				Colors.settingsBackground.b, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();

		batch.setProjectionMatrix(camera.combined);

		// Shapes are drawn after stage.act(delta) and before stage.draw(), so keep these calls in this
		// order.
		stage.act(delta);
		shapes.setProjectionMatrix(camera.combined);
		Gdx.gl.glEnable(GL20.GL_BLEND);
		shapes.begin(ShapeRenderer.ShapeType.Filled);
		
		panel.render(shapes);
		// Every child of root is cast to RenderCallback, so anything added to root must implement
		// it; LinkButton and Spacer do.
		for (int i = 0; i < root.getChildren().size; i++){
			((RenderCallback)root.getChildren().get(i)).render(shapes);
		}
		
		shapes.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
		// The stage is drawn last so that labels and icons appear over the white row fills.
		stage.draw();
	}
	
	@Override
	public void setParent(BaseScreen screen) {
		previousScreen = screen;
	}

	@Override
	public void onPurchaseCallback(HashMap<String, String> params) {
		// The callback is forwarded to previousScreen before the remove_ads check. Only "success"
		// equal to "1" together with "value" equal to "remove_ads" acts; null or any other params
		// are ignored here.
		super.onPurchaseCallback(params);
		if (previousScreen != null)
			previousScreen.onPurchaseCallback(params);
		if (params != null && params.containsKey("success")
				&& params.get("success").equals("1")) {
			if (params.containsKey("value")) {
				if (params.get("value").equals("remove_ads")) {
					// The row leaves the list at once, the banner is hidden, and paused keeps the
					// row out if the list is built again.
					removeAdsButton.remove();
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


	/**
	 * A row that acts as a button: its left padding reserves room, and its label starts at that
	 * padding.
	 */
	private class LinkButton extends  Button implements RenderCallback{
		private boolean hasIcon, hasDivider;
		private Label label;

		public LinkButton(String text, TextButton.TextButtonStyle style, boolean hasIcon, boolean hasDivider) {
			super(style);
			this.hasIcon = hasIcon;
			this.hasDivider = hasDivider;
			// The left padding is twice the icon width, so a 20-wide icon gives 40.
			padLeft(game.serviceManager.linkIcon.getWidth() * 2);
			
			label = new Label(text, new Label.LabelStyle(style.font,
					style.fontColor));
			label.setAlignment(Align.left);
			// The label is vertically centred at half of the fixed 95 height, which is 47.5.
			label.setPosition(getPadLeft(), getPrefHeight() * 0.5f, Align.left);
			addActor(label);
			layout();
			
			// The origin is taken after layout so that it uses the laid-out size.
			setOrigin(getWidth()/2,getHeight()/2);

		}

		/**
		 * Returns the label so the debug handlers can change the row's text.
		 */
		public Label V() {
			return label;
		}

		/**
		 * Each row has a fixed 95 for getPrefHeight(), whatever its text.
		 */
		@Override
		public float getPrefHeight() {
			return 95;
		}

		@Override
		public float getPrefWidth() {
			return worldWidth - 1;
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			// icon placed against the right edge, vertically centered
			if (hasIcon)
				batch.draw(game.serviceManager.linkIcon, getX(Align.right)
						- game.serviceManager.linkIcon.getWidth() * 3, getY(Align.center)
						- game.serviceManager.linkIcon.getHeight() / 2,
						getOriginX(), getOriginY(), game.serviceManager.linkIcon.getWidth(),
						game.serviceManager.linkIcon.getHeight(),getScaleX(), getScaleY(), getRotation());
		}

		@Override
		public void render(ShapeRenderer shapes) {
			
			shapes.setColor(1,1,1,1);
			// The parent's x and y are added because getX is relative to root while shapes draws
			// in stage coordinates; only one parent level is added.
			shapes.rect(getX() + getParent().getX(),
					getY() + getParent().getY(), getWidth(), getHeight());
			// A divider row starts its top line at getPadLeft(), which leaves the left inset clear. Other
			// rows draw the line across the full getWidth() width. The line sits at getHeight() - 1, so 94 when
			// getHeight() is 95.
			if (hasDivider) {				

				shapes.setColor(Colors.dividerColor);
				shapes.rectLine(getX()
						+ getParent().getX() + getPadLeft(), getY() + getParent().getY()
						+ getHeight() - 1, getX() + getParent().getX()
						+ getWidth(),getY() + getParent().getY() + getHeight() - 1, 1);
			} else {
				shapes.setColor(Colors.dividerColor);
				shapes.rectLine(getX() + getParent().getX(),
						getY() + getParent().getY() + getHeight() - 1, getX() + getParent().getX()
								+ getWidth(), getY() + getParent().getY() + getHeight()
								- 1, 1);
			}
			// While the row is pressed, it gets a half-transparent highlight over its white fill.
			if (isPressed()){
				shapes.setColor(Colors.rowHighlight);
				shapes.getColor().a = 0.5f;
				shapes.rect(getX()
						+ getParent().getX(), getY() + getParent().getY(), getWidth(),
						getHeight());
			}
		}		
	}
	
	/**
	 * An empty actor whose size adds vertical space to root; its render draws nothing.
	 */
	private class Spacer extends Actor implements RenderCallback{

		public Spacer(float w, float h) {
			setSize(w,h);
		}

		@Override
		public void render(ShapeRenderer shapes) {
			
		}
		
	}

	/** Built once and shared by every screen (GameApp.openMenu), so leaving it keeps it whole. */
	@Override
	public void dispose() {
	}

	@Override
	public ScreenType getScreenType() {
		return ScreenType.SETTINGS_IOS_SCREEN;
	}	

}
