/*
 * Shows a settings pop-up over whatever screen was active when it was built, anchored by its
 * bottom-right corner near the (x, y) given to the constructor. The constructor builds the rows
 * first (buildUi) and then places them (animateIn), because placement needs the packed table. Each
 * frame, render draws the underlying screen, then a dimming layer, then the panel and row shapes
 * through one ShapeRenderer pass, then the stage text and icons. A shared press listener logs an
 * event and opens a link, starts a purchase or sends an email. A touch outside the table returns
 * to the previous screen, and purchase results are passed on to that screen as well.
 */
package com.lanvivik.drawing.liner.screens;

import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.model.RenderCallback;
import com.lanvivik.drawing.liner.Logger;
import com.lanvivik.drawing.liner.Prefs;
import java.util.HashMap;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class SettingsScreen2 extends BaseScreen implements BaseScreen.ScreenCallback {
	private VerticalGroup table;

	private float margin = 20;
	/**
	 * Row width floor and label cap base; for example a worldWidth of 720 gives 288 here.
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
	private ShapeRenderer shapeRenderer;

	private ClickListener pressListener;

	public SettingsScreen2(GameApp game, float x, float y) {
		super(game);

		this.posX = x;
		this.posY = y;

		this.skipClear = true;

		shapeRenderer = new ShapeRenderer();
		shapeRenderer.setAutoShapeType(true);

		// Captures the screen showing right now; render draws it underneath each frame, and
		// onBackPressed returns to it.
		previousScreen = game.getScreen();

		// One listener shared by every row: it dims the pressed row while held and, on click,
		// picks the action by comparing the row with the button fields.
		pressListener = new ClickListener() {
			@Override
			public boolean touchDown(InputEvent actor, float x, float y, int pointer, int button) {

				Button pressed = (Button) actor.getListenerActor();

				// Lowers the actor's alpha to 0.6 while the touch is down; touchUp puts it back to
				// 1.
				pressed.getColor().a = 0.6f;

				return super.touchDown(actor, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent actor, float x, float y, int pointer, int button) {
				super.touchUp(actor, x, y, pointer, button);

				Button pressed = (Button) actor.getListenerActor();

				pressed.getColor().a = 1.0f;

			}

			@Override
			public void clicked(InputEvent actor, float x, float y) {

				Button button = (Button) actor.getListenerActor();

				// Event names combine the screen type with a suffix, e.g.
				// SETTINGS_IPAD_SCREEN_btn_rate.
				if (button.equals(rateButton)) {

					game.eventTracker
							.logEvent(getScreenType().name() + "_btn_rate");

					// The rate link opens only when the event tracker reports that no native
					// rating flow exists.
					if (!game.eventTracker.isNativeRateAvailable()) Gdx.net.openURI(GameApp.rateUrl);
				} else if (button.equals(termsButton)) {

					game.eventTracker
							.logEvent(getScreenType().name() + "_btn_terms");

					Gdx.net.openURI(GameApp.termsUrl);

				} else if (button.equals(policyButton)) {

					game.eventTracker
							.logEvent(getScreenType().name() + "_btn_policy");
					Gdx.net.openURI(GameApp.privacyUrl);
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

		// buildUi must run before animateIn, since animateIn positions and adds the table it
		// creates.
		buildUi();

		animateIn();

		// close the screen when touched outside the table
		stage.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
							 int button) {

				// x and y are stage coordinates, compared against the table's bounds; the tail
				// drawn below table.getY() counts as outside.
				if (x < table.getX()
						|| x > table.getX(Align.right)
						|| y < table.getY()
						|| y > table
						.getY(Align.top)) {

					onBackPressed();
				}

				return super.touchDown(event, x, y, pointer, button);
			}
		});

	}

	@Override
	public void buildUi() {
		table = new VerticalGroup();
		table.center();

		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();

		style.font = game.serviceManager.settingsFont;
		style.fontColor = Colors.textColor;

		// The header row uses the same font and colour as the buttons and shares the 0.7 scale.
		SettingsLabel header = new SettingsLabel(LocaleStrings.settingsText, new Label.LabelStyle(
				style.font, style.fontColor));
		header.setFontScale(buttonScale);

		rateButton = new SettingsButton(LocaleStrings.writeReviewText,
				style, false, false);
		rateButton.addListener(pressListener);

		termsButton = new SettingsButton(LocaleStrings.termsOfUseText,
				style, true, false);
		termsButton.addListener(pressListener);

		policyButton = new SettingsButton(LocaleStrings.privacyPolicyText,
				style, true, false);
		policyButton.addListener(pressListener);

		removeAdsButton = new SettingsButton(
				LocaleStrings.removeAdsText, style, false, true);
		removeAdsButton.addListener(pressListener);

		restoreButton = new SettingsButton(
				LocaleStrings.restorePurchasesText, style, false, true);
		restoreButton.addListener(pressListener);

		contactButton = new SettingsButton(LocaleStrings.contactUsText,
				style, true, false);
		contactButton.addListener(pressListener);

		table.fill().addActor(header);
		table.fill().addActor(new Spacer(10f, 10f));

		table.fill().addActor(rateButton);
		table.fill().addActor(policyButton);
		table.fill().addActor(termsButton);

		table.fill().addActor(new Spacer(10f, rateButton.getHeight() * 0.6f));

		// game.paused is set to true after a remove-ads purchase succeeds, so a rebuilt screen
		// leaves that row out.
		if (!game.paused) {
			table.fill().addActor(removeAdsButton);
		}

		if(GameApp.platform == GameApp.Platform.IPHONE){
            table.addActor(restoreButton);
        }


		table.fill().addActor(contactButton);

		if (GameApp.debugMode) {

			table.fill().addActor(new Spacer(10f, rateButton.getHeight() * 0.6f));

			String labelText = "fast level ON";

			// The label states the stored flag, reading false as OFF.
			if(!Prefs.getBoolean("debug")){
				labelText = "fast level OFF";
			}

			final SettingsButton debugButton = new SettingsButton(labelText, style, false, true);
			debugButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent actor, float x, float y){

					// Flips the stored flag, then reads it back so the label shows the new state.
					Prefs.putBoolean("debug", !Prefs.getBoolean("debug"));

					String text = "fast level ON";
					if(!Prefs.getBoolean("debug")){
						text = "fast level OFF";
					}

					debugButton.getLabel().setText(text);

				}
			});
			table.addActor(debugButton);

			int locale = (int) Prefs.getNumber("_locale");
			// A negative stored index is reset to 0 and saved, so the LOCALES lookup below starts
			// from a valid index.
			if(locale < 0){
				Prefs.putNumber("_locale", 0);
				locale = 0;
			}

			SettingsButton localeButton = new SettingsButton("language " + LocaleStrings.LOCALES[locale], style, false, false);
			final SettingsButton finalLocaleButton = localeButton;
			localeButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent actor, float x, float y){

					// Steps to the next locale and wraps, e.g. with three locales, index 2 goes to
					// 0.
					int value = (int) Prefs.getNumber("_locale") + 1;
					if(value >= LocaleStrings.LOCALES.length){
						value = 0;
					}
					Prefs.putNumber("_locale", value);

					finalLocaleButton.getLabel().setText("language " + LocaleStrings.LOCALES[value]);

					// The rows were already built from the current strings, hence the prompt to
					// restart.
					game.eventTracker.showToast("!!!!!!!!restart game!!!!!!!!!");
				}
			});
			table.addActor(localeButton);
		}

		table.fill().addActor(new Spacer(10f, rateButton.getHeight() * 0.6f));

		table.pack();
		// Puts the origin at the bottom-right corner, the same corner animateIn aligns to the
		// anchor point.
		table.setOrigin(table.getWidth(), 0);

		// Lays out the buttons again after pack, because their preferred width now sees the packed
		// parent's width.
		for (int i = 0; i < table.getChildren().size; ++i) {
			if (table.getChildren().get(i) instanceof SettingsButton) {
				((SettingsButton) table.getChildren().get(i)).layout();
			}
		}
	}

	@Override
	public void animateIn() {
		// The bottom-right corner lands half a margin right of and 0.7 margin above the anchor,
		// e.g. (posX + 10, posY + 14) with margin 20.
		table.setPosition(this.posX + this.margin / 2, this.posY + this.margin * 0.7f,
				Align.bottomRight);

		stage.addActor(table);
	}

	@Override
	public void render(float delta) {

		// The previous screen is drawn first, so this overlay and its panel appear on top of it.
		previousScreen.render(delta);

		stage.act(delta);

		// Blending is on only for the shape pass, so the 25% black layer and the half-alpha press
		// highlight mix with what lies below.
		Gdx.gl.glEnable(GL20.GL_BLEND);

		camera.update();

		batch.setProjectionMatrix(camera.combined);

		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

		shapeRenderer.setColor(0, 0, 0, 0.25f);
		// The translucent black rectangle covers the whole world area and dims everything behind
		// the panel.
		shapeRenderer.rect(0, 0, SettingsScreen2.worldWidth,
				SettingsScreen2.worldHeight);

		// The bottom 70 units are white: a strip and a rectangle leave the bottom-left corner to a
		// 20-radius circle, and a triangle adds a 10-unit tail below the bottom-right edge.
		shapeRenderer.setColor(Color.WHITE);
		// draw header
		shapeRenderer.rect(table.getX() + margin, table.getY(), table.getWidth()
						- margin,
				margin);
		shapeRenderer.rect(table.getX(), table.getY() + margin,
				table.getWidth(), headerHeight
						- margin);
		shapeRenderer
				.circle(table.getX() + margin, table.getY() + margin, margin);
		shapeRenderer.triangle(table.getX() + table.getWidth() - margin,
				table.getY(), table.getX() + table.getWidth(),
				table.getY(), table.getX() + table.getWidth() - margin
								/ 2, table.getY() - margin / 2);
		// The rest of the panel, up to the top, uses panelColor, with the two top corners rounded
		// by circles of radius margin.
		shapeRenderer.setColor(Colors.panelColor);
		shapeRenderer.rect(table.getX(), table.getY() + headerHeight,
				table.getWidth(), table.getHeight() - margin
						- headerHeight);
		shapeRenderer.rect(table.getX() + margin, table.getY()
				+ table.getHeight() - margin, table.getWidth() - margin * 2, margin);
		shapeRenderer.circle(table.getX() + margin,
				table.getY() + table.getHeight() - margin, margin);
		shapeRenderer.circle(table.getX() + table.getWidth() - margin, table.getY()
				+ table.getHeight() - margin, margin);

		// The cast holds because buildUi only adds SettingsButton, SettingsLabel and Spacer, all
		// of which implement RenderCallback.
		for (int i = 0; i < table.getChildren().size; ++i) {
			((RenderCallback) table.getChildren().get(i))
					.render(shapeRenderer);
		}

		shapeRenderer.end();

		Gdx.gl.glDisable(GL20.GL_BLEND);

		// The stage is drawn last, so labels and icons appear over the shapes.
		stage.draw();
	}

	@Override
	public void setParent(BaseScreen parent) {
		// Replaces the screen that render draws underneath and that back navigation returns to.
		previousScreen = parent;
	}

	@Override
	public boolean onBackPressed() {

		showScreen(previousScreen);

		return false;
	}

	/** Built once and shared by every screen (GameApp.openMenu), so leaving it keeps it whole. */
	@Override
	public void dispose() {
	}

	@Override
	public ScreenType getScreenType() {
		return ScreenType.SETTINGS_IPAD_SCREEN;
	}

	@Override
	public void onPurchaseCallback(HashMap<String, String> data) {
		// Runs the base handling first, then forwards the data to the underlying screen so it can
		// update too.
		super.onPurchaseCallback(data);

		if(previousScreen != null){
			previousScreen.onPurchaseCallback(data);
		}

		if (data != null) {
			// Only results whose "success" entry equals "1" change anything here.
			if (data.containsKey("success") && "1".equals(data.get("success"))) {

				// value contains 'success' and removed ads
				if (data.containsKey("value")
						&& data.get("value").equals("remove_ads")) {

					// Removes the row, turns off ads and sets game.paused, which buildUi checks
					// before adding this row again.
					removeAdsButton.remove();
					game.adManager.setAdsEnabled(false);
                    game.paused = true;
				} else if (data.containsKey("sku")) {

					String id = data.get("sku");
					Logger.log(" find sku = " + id);

					int unlockLevel = -1;
					// Finds the sku's index in GameApp.hintTexts; with no match, unlockLevel stays
					// -1.
					for (int i = 0; i < GameApp.hintTexts.length;  ++i) {
						if (GameApp.hintTexts[i]
								.equals(id)) {
							unlockLevel = i;
							break;
						}
					}

					// Only an index of 1 or above stores a flag, e.g. a sku equal to hintTexts[3]
					// sets levelpack_open_3.
					if (unlockLevel > 0) {
						Logger.log(" unlock " + unlockLevel);
						Prefs.putBoolean("levelpack_open_" + unlockLevel, true);
					}
				}

			}
		}
	}

	/**
	 * A fixed-height row whose text label is padded on the left, with an optional icon near its
	 * right edge; it also draws its own background, divider and press highlight through
	 * RenderCallback.
	 */
	private class SettingsButton extends Button implements RenderCallback {
		private Label label;

		private boolean hasIcon = false;
		private boolean indented = false;

		public SettingsButton(String text, TextButton.TextButtonStyle style,
							  boolean needsIcon, boolean indentedLine) {
			super(style);

			hasIcon = needsIcon;
			indented = indentedLine;

			// The left padding is two icon widths, and the label is placed at that padding.
			padLeft(game.serviceManager.buttonIcon.getWidth() * 2);

			label = new Label(text, new Label.LabelStyle(
					style.font, style.fontColor)) {
				// Caps the label at 80% of rowHeight, e.g. 160 when rowHeight is 200; setEllipsis(true) is
				// set only while the cap applies.
				@Override
				public float getMaxWidth() {
					return rowHeight*0.8f;
				}

				@Override
				public float getPrefWidth() {
					float width = super.getPrefWidth();
					if (width > getMaxWidth()) {

						setEllipsis(true);

						return getMaxWidth();
					} else {
						setEllipsis(false);
						return width;
					}
				}

			};
			label.setFontScale(buttonScale);
			label.pack();
			label.setAlignment(Align.left);

			// Centres the label vertically on the row's fixed height, e.g. 35 for a height of 70.
			label.setPosition(getPadLeft(), getPrefHeight()*0.5f, Align.left);

			addActor(label);

			layout();
			setOrigin(getWidth() / 2, getHeight() / 2);
		}

		@Override
		public float getPrefHeight() {
			return headerHeight;
		}

		@Override
		public float getPrefWidth() {
			// Result is at least rowHeight and at least label.getWidth() plus 8% of the running value,
			// e.g. rowHeight 200 and label.getWidth() 300 give 316.
			float h = rowHeight;

			if (label != null) {
				// Matching the parent's width makes every row as wide as the widest one after the
				// table is packed.
				if (getParent() != null){
					h = Math.max(h, getParent().getWidth());
				}

				h = Math.max(h, label.getWidth() + h * 0.08f); // 0.08 - just offset
			}

			return h;
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);

			if (hasIcon) {
				// The icon sits three icon widths in from the right edge, centred vertically.
				batch.draw(game.serviceManager.buttonIcon,
						getX(Align.right)
								- game.serviceManager.buttonIcon.getWidth() * 3,
						getY(Align.center)
								- game.serviceManager.buttonIcon.getHeight() / 2f,
						getOriginX(), getOriginY(),
						game.serviceManager.buttonIcon.getWidth(),
						game.serviceManager.buttonIcon.getHeight(), getScaleX(),
						getScaleY(), getRotation());

			}
		}


		@Override
		public void render(ShapeRenderer shapeRenderer) {

			shapeRenderer.setColor(1, 1, 1, 1);
			// Child coordinates are relative to the table, so the table's position is added to
			// reach the coordinates the renderer draws in.
			shapeRenderer.rect(this.getX() + getParent().getX(), this.getY() + getParent().getY(), getWidth(), getHeight());

			// Indented rows start the line further in by getPadLeft(); other rows draw it across the full
			// row.
			if (indented) {
				shapeRenderer.setColor(Colors.lineColor);
				// The divider is a 1-unit line drawn along the row's top edge.
				shapeRenderer.rectLine(
						this.getX() + getParent().getX() + this.getPadLeft(),
						this.getY() + getParent().getY() + this.getHeight() - 1, this.getX()
								+ getParent().getX() + this.getWidth(), this.getY()
								+ getParent().getY()
								+ this.getHeight() - 1, 1);
			} else {
				shapeRenderer.setColor(Colors.lineColor);
				shapeRenderer.rectLine(
						this.getX() + getParent().getX(),
						this.getY() + getParent().getY() + this.getHeight() - 1, this.getX()
								+ getParent().getX() + this.getWidth(), this.getY()
								+ getParent().getY()
								+ this.getHeight() - 1, 1);
			}

			if (this.isPressed()) {
				shapeRenderer.setColor(Colors.pressedColor);
                // The alpha is set on the renderer's current colour after choosing pressedColor,
                // so the highlight is half transparent.
                shapeRenderer.getColor().a = 0.5f;
				shapeRenderer.rect(this.getX() + getParent().getX(), this.getY() + getParent().getY(), getWidth(), getHeight());
			}
		}

		public Label getLabel() {
			return label;
		}
	}

	/**
	 * The centred header row; it draws only a divider along its top edge.
	 */
	private class SettingsLabel extends Label implements RenderCallback {

		public SettingsLabel(String text, Label.LabelStyle style) {
			super(text, style);
			setAlignment(Align.center);

			setOrigin(getWidth() / 2, getHeight() / 2);
		}

		@Override
		public float getPrefHeight() {
			return headerHeight;
		}

		@Override
		public float getPrefWidth() {
			// Same sizing rule as SettingsButton, using this label's own getWidth().
			float h = rowHeight;
			if (getParent() != null){
				h = Math.max(h, getParent().getWidth());
			}
			h = Math.max(h, getWidth() + h * 0.08f); // 0.08 - just offset
			return h;
		}

		@Override
		public void render(ShapeRenderer shapeRenderer) {

			shapeRenderer.setColor(Colors.lineColor);
			shapeRenderer.rectLine(this.getX() + getParent().getX(), this.getY()
							+ getParent().getY()
							+ this.getHeight() - 1, this.getX() + getParent().getX() + this.getWidth(),
					this.getY() + getParent().getY() + this.getHeight() - 1, 1);
		}
	}

	/**
	 * Takes up empty vertical space in the group; it exists to fill gaps between rows.
	 */
	private class Spacer extends Actor implements RenderCallback {

		public Spacer(float w, float h) {
			setSize(w, h);
		}

		@Override
		public void render(ShapeRenderer shapeRenderer) {
			// spacers draw nothing
		}
	}
}
