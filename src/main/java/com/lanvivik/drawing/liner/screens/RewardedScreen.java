/*
 * Shows a yes/no dialog over whatever screen was current when it was constructed. The constructor
 * stores that screen, builds the widgets and starts their entrance animations straight away. Each
 * frame it redraws the screen underneath, darkens it with a black overlay that eases toward half
 * opacity, and then draws its own stage on top. Either button plays a click, switches back to the
 * stored screen, logs an event, and then hands control to the subclass through onYes or onNo.
 */
package com.lanvivik.drawing.liner.screens;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.lanvivik.drawing.liner.AppConfig;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.Sound;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * The dialog is built and animated inside this constructor. That runs before a subclass's own
 * field initializers, so buildUi and animateIn cannot rely on subclass fields.
 */
public abstract class RewardedScreen extends BaseScreen {

	private WidgetGroup dialog;

	private Label titleLabel, bodyLabel;

	private TextButton yesButton;

	private TextButton noButton;
	
	private String bodyText, titleText;
	
	private ShapeRenderer dimRenderer;

	/**
	 * dimAlpha starts at 0 and render raises it every frame until it is pinned at 0.5.
	 */
	private float dimAlpha;

	public RewardedScreen(GameApp game, String titleText, String bodyText) {
		super(game);
		
		this.bodyText = bodyText;
		this.titleText = titleText;
		
		// dimRenderer belongs to this screen and is released in dispose.
		dimRenderer  = new ShapeRenderer();
		dimRenderer.setAutoShapeType(true);
		skipClear = true;
		
		// previousScreen is taken at construction time; render draws it underneath and
		// onBackPressed returns to it, so it must not be null.
		previousScreen = game.getScreen();
		// buildUi must run before animateIn, because animateIn reads the label and button sizes
		// and adds them to dialog.
		buildUi();
		animateIn();
	}

	@Override
	public void buildUi() {

		dialog = new WidgetGroup() {

			@Override
			public void draw(Batch batch,float parentAlpha) {
				// The value from batch.getPackedColor() is put back before the children draw, so the tint
				// applied to the background does not carry over to them.
				float c = batch.getPackedColor();
				// The background alpha is multiplied by parentAlpha, so the fadeIn action on
				// dialog also fades the background image.
				batch.setColor(1f, 1f, 1f, getColor().a * parentAlpha);
				
				batch.draw(game.serviceManager.dialogBackground, getX(), getY(), getOriginX(), getOriginY(),
						getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
				batch.setPackedColor(c);
				super.draw(batch, parentAlpha);
			}
	
			@Override
			public float getPrefWidth() {
				// buildUi creates dialog before titleLabel, so the null check covers calls made
				// earlier. Otherwise the width is the larger of the title width and the
				// background's getWidth().
				return titleLabel == null ? game.serviceManager.dialogBackground.getWidth()
						: titleLabel.getWidth() > game.serviceManager.dialogBackground
								.getWidth() ? titleLabel.getWidth()
								: game.serviceManager.dialogBackground.getWidth();
			}
	
			@Override
			public float getPrefHeight() {
				return game.serviceManager.dialogBackground.getHeight();
			}
		};
		
		titleLabel = new Label(titleText,new Label.LabelStyle(game.serviceManager.titleFont,Color.WHITE));
		titleLabel.setOrigin(titleLabel.getWidth()/2, titleLabel.getHeight()/2);
		titleLabel.setAlignment(Align.center);		
		
		// The preferred width is 90% of the dialog's preferred width, and with wrapping on this
		// keeps the text inside the background. A 600-wide background gives 540.
		bodyLabel = new Label(bodyText,new Label.LabelStyle(game.serviceManager.bodyFont,Color.BLACK)){
			@Override
			public float getPrefWidth() {
				return dialog.getPrefWidth() * .9f;
			}
		};
		bodyLabel.setWrap(true);
		bodyLabel.setOrigin(titleLabel.getWidth()/2, titleLabel.getHeight()/2);
		bodyLabel.setAlignment(Align.center);

		TextButton.TextButtonStyle yesButtonStyle = new TextButton.TextButtonStyle();
		yesButtonStyle.up = new SpriteDrawable(game.serviceManager.buttonBackground);
		yesButtonStyle.font = game.serviceManager.titleFont;
		yesButtonStyle.fontColor = Colors.dialogButtonText;
		yesButtonStyle.downFontColor = Colors.dialogButtonTextPressed;

		yesButton = new TextButton(LocaleStrings.yesText, yesButtonStyle);
		yesButton.setTransform(true);
		yesButton.setOrigin(yesButton.getWidth()/2, yesButton.getHeight()/2);
		// onBackPressed runs first, so onYes is called after the screen has already been switched
		// back to previousScreen.
		yesButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x2, float y2) {
				onBackPressed();				
				game.eventTracker.logEvent("get_hint_from_rewarded_btn_yes");
				onYes();				
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// The whole button is tinted with the pressed colour while it is held, and touchUp
				// restores it.
				yesButton.setColor(Colors.dialogButtonTextPressed);
				
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				yesButton.setColor(Colors.dialogButtonText);
			}
		});

		TextButton.TextButtonStyle noButtonStyle = new TextButton.TextButtonStyle();
		noButtonStyle.font = game.serviceManager.bodyFont;
		noButtonStyle.fontColor = Colors.dialogSecondaryText;
		noButtonStyle.downFontColor = Colors.dialogSecondaryTextPressed;

		noButton = new TextButton(LocaleStrings.noText, noButtonStyle);
		noButton.setTransform(true);
		noButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x2, float y2) {
				onBackPressed();
				
				game.eventTracker.logEvent("get_hint_from_rewarded_btn_no");
				onNo();
			}			
		});
		noButton.setOrigin(noButton.getWidth()/2, noButton.getHeight()/2);
	}

	@Override
	public void animateIn() {	
		// pack sizes dialog to its preferred size, so getWidth and getHeight are valid for the
		// centring below.
		dialog.pack();
		if (AppConfig.tablet){
			dialog.setScale(0.6f);
		}
		// The top margin is 76% of the dialog height and the bottom margin is 13%. With getPrefHeight() = 500
		// these are 380 and 65.
		final float marginTop = dialog.getPrefHeight() * .76f;
		final float marginBottom = dialog.getPrefHeight() * .13f;
		// The space left in the top margin after the three widgets is split into six parts. For
		// example, with marginTop 380, buttons of 80 and 50 and a body of 130, this gives
		// (380-80-50-130)/6 = 20.
		float marginBody = (marginTop - noButton.getHeight() - yesButton.getHeight() - bodyLabel.getHeight())/6;
		
		final VerticalGroup content = new VerticalGroup();
		content.center();
		content.addActor(bodyLabel);
		content.addActor(yesButton);
		content.addActor(noButton);

		content.space(marginBody);
		content.padTop(marginBody);
		content.padBottom(marginBody);

		content.pack();

		content.setTransform(true);
		// Positions are in the dialog's local coordinates: the title is centred at marginBottom
		// from its bottom, and content is centred at 62% of its height.
		titleLabel.setPosition(dialog.getPrefWidth() / 2, marginBottom, Align.center);
		content.setPosition(dialog.getPrefWidth() / 2, dialog.getPrefHeight() * .62f, Align.center);		

		dialog.addActor(titleLabel);
		dialog.addActor(content);
		// The dialog is centred with its scale factors getScaleX() and getScaleY() taken into account. The +30
		// pairs with the 0f, -30f action added below.
		dialog.setPosition(worldWidth / 2 - dialog.getWidth() / 2 * dialog.getScaleX(),
				worldHeight / 2 - dialog.getHeight() / 2 * dialog.getScaleY() + 30);
		stage.addActor(dialog);
		dialog.setColor(1, 1, 1, 0);
		// The dialog fades in while dropping 30 units with a bounce, both over 0.3 s.
		dialog.addAction(Actions.sequence(Actions.parallel(
				Actions.moveBy(0f, -30f, 0.3f, Interpolation.bounce),
				Actions.fadeIn(0.3f))));
		// The reveal is staggered: the labels start at 0.1333 s, the yes button at 0.466 s and the
		// no button at 0.6 s, and the buttons grow from 0.9 to full scale.
		titleLabel.setColor(1, 1, 1, 0);
		titleLabel.addAction(Actions.sequence(Actions.delay(0.1333f),
				Actions.parallel(Actions.fadeIn(0.4f))));
		bodyLabel.setColor(1, 1, 1, 0);
		bodyLabel.addAction(Actions.sequence(Actions.delay(0.1333f),
				Actions.parallel(Actions.fadeIn(0.4f))));
		
		
		yesButton.setScale(0.9f);
		yesButton.setColor(new Color(1,1,1,0));
		yesButton.addAction(Actions.sequence(Actions.delay(0.466f),
				Actions.parallel(Actions.fadeIn(0.3f),
						Actions.scaleTo(1f, 1f, 0.3f))));
		
		noButton.setScale(0.9f);
		noButton.setColor(new Color(1,1,1,0));
		noButton.addAction(Actions.sequence(Actions.delay(0.6f),
				Actions.parallel(Actions.fadeIn(0.3f),
						Actions.scaleTo(1f, 1f, 0.3f))));
	}

	@Override
	public void render(float delta) {
		
		// The previous screen is drawn first so that the overlay and the dialog land on top of it.
		previousScreen.render(delta);
	
		dimRenderer.setProjectionMatrix(camera.combined);
		// fade the dim overlay towards half opacity
		if (dimAlpha < 0.49f){
			// pow3Out at 0.1 gives 1-0.9³ = 0.271, so each frame closes 27.1% of the gap to 0.5;
			// starting from 0, the first frame gives 0.1355. The step is per frame, not scaled by
			// delta.
			dimAlpha = Interpolation.pow3Out.apply(dimAlpha,0.5f,0.1f);
		} else {
			dimAlpha = 0.5f;
		}
		Gdx.gl.glEnable(GL20.GL_BLEND);
		// This replaces the camera matrix set above, so the overlay uses the batch's coordinates.
		dimRenderer.setProjectionMatrix(batch.getProjectionMatrix());
		dimRenderer.begin(ShapeRenderer.ShapeType.Filled);
		dimRenderer.setColor(0,0,0,dimAlpha);
		dimRenderer.rect(0, 0, worldWidth, worldHeight);
		dimRenderer.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
		
		// super.render draws the stage, so the dialog appears above the overlay.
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
	public void dispose() {
		super.dispose();
		dimRenderer.dispose();
	}

	@Override
	public ScreenType getScreenType() {
		return ScreenType.SHOW_REWARDED_SCREEN;
	}	
	
	/**
	 * Called after the click has already returned to previousScreen.
	 */
	public abstract void onYes();
	
	public abstract void onNo();

}
