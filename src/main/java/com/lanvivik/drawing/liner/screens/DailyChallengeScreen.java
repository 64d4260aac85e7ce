/*
 * Shows a one-month calendar of daily challenges with a badge for the selected day and starts the
 * chosen day's level when Play is tapped. The constructor picks a theme color, builds the widgets
 * in buildUi, places them on the stage in animateIn, then selects the requested date and calls
 * refresh. refresh reads the selected date from the MonthView and updates the title, the arrow
 * visibility, the badge, the particle effect and the shared Colors fields. render draws in layers:
 * the panel's shapes, the particle effect, the title bar's shapes, then the stage actors. buildUi
 * must run before animateIn, which places the widgets buildUi creates.
 */
package com.lanvivik.drawing.liner.screens;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.model.LevelInfo;
import com.lanvivik.drawing.liner.calendar.ButtonPanel;
import com.lanvivik.drawing.liner.calendar.MonthView;
import com.lanvivik.drawing.liner.calendar.TitleBar;
import com.lanvivik.drawing.liner.Sound;

import java.util.Calendar;
import java.util.GregorianCalendar;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class DailyChallengeScreen extends BaseScreen {
	private TitleBar table;
	private MonthView calendarModel;
	private ButtonPanel panel;

	private Label titleLabel;
	private Button nextButton;
	private Button prevButton;
	private TextButton playButton;
	private Button backButton;
	private Button menuButton;
	private Image dayImage;

	/**
	 * Holds the effect only while the selected day is solved; it is null otherwise, and the badge
	 * glow and draw check for that.
	 */
	private ParticleEffectPool.PooledEffect activeEffect;
	/**
	 * Starts holding one effect and keeps at most two freed effects for reuse.
	 */
	private ParticleEffectPool effectPool;


	/**
	 * Shared by the back, menu and play buttons, so clicked tells them apart by the actor the
	 * listener is attached to.
	 */
	private ClickListener clickListener = new ClickListener() {
		@Override
		public void clicked(InputEvent actor, float x, float y) {
			Actor button = actor.getListenerActor();
			// Back skips the click sound here; every other button plays it first.
			if (button.equals(backButton)) {
				onBackPressed();
			} else {
				Sound.playClick();
				if (button.equals(playButton)) {
					MonthView.CalendarDate date = calendarModel.getSelectedDate();

					// Sets the shared Colors fields before GameplayScreen is built, so the level
					// uses the selected month's palette color that refresh stored in
					// Colors.primary.
					Colors.base = Colors.primary.cpy();
					// Adds 0.156 to each RGB channel and leaves alpha as it is; libGDX clamps each
					// channel to 1, so a red of 0.9 becomes 1.0.
					Colors.light = new Color(Colors.base).add(0.156f, 0.156f, 0.156f, 0.0f);
					Colors.dark = new Color(Colors.base).add(-0.156f, -0.156f, -0.156f, 0.0f);
					Colors.muted = new Color(0xccd1d9ff);
					Colors.foreground = Color.WHITE;

					// LevelInfo takes a zero-based day, so the 15th of a month becomes day 14.
					LevelInfo levelInfo = new LevelInfo(calendarModel.getMonthIndex(), date.day - 1, date.daysInMonth);
					levelInfo.load(game);
					levelInfo.setDaily(true);
					changeScreen(new GameplayScreen(game, levelInfo, true));
				} else if (button.equals(menuButton)) {
					game.openMenu(DailyChallengeScreen.this, menuButton.getX(Align.center), menuButton.getY(Align.center));
				}
			}
		}

		@Override
		public boolean touchDown(InputEvent actor, float x, float y, int pointer, int button) {
			// Dims the pressed actor to 60% alpha; touchUp sets it back to full alpha after the
			// base class handles the release.
			actor.getListenerActor().getColor().a = 0.6f;
			return super.touchDown(actor, x, y, pointer, button);
		}

		@Override
		public void touchUp(InputEvent actor, float x, float y, int pointer, int button) {
			super.touchUp(actor, x, y, pointer, button);
			actor.getListenerActor().getColor().a = 1;
		}
	};
	private ShapeRenderer shapeRenderer;

	public DailyChallengeScreen(GameApp game, int month, int day) {
		super(game);

		effectPool = new ParticleEffectPool(game.serviceManager.particleEffect, 1, 2);
		shapeRenderer = new ShapeRenderer();
		shapeRenderer.setAutoShapeType(true);

		// theme color follows the current month
		int colorIndex = new GregorianCalendar().get(Calendar.MONTH);
		if (colorIndex >= Colors.palette.length) {
			colorIndex %= Colors.palette.length;
		}

		Colors.primary = Colors.palette[colorIndex];
		Colors.secondary = Colors.palette[colorIndex];

		buildUi();
		animateIn();
		game.eventTracker.setThemeColor(Colors.primary);

		// Replaces the date shown by buildUi's refresh with the requested month and day, then
		// refreshes again so every widget matches it.
		calendarModel.select(month, day);
		refresh();
	}

	private void refresh() {
		titleLabel.setText(calendarModel.getTitle());
		prevButton.setVisible(!calendarModel.isPrevDisabled());
		nextButton.setVisible(!calendarModel.isNextDisabled());
		// The badge lookup below uses this month index before it is wrapped; only the palette
		// lookup wraps it.
		int monthIndex = calendarModel.getSelectedDate().month;

		int index = 0;
		// Column 1 of monthBadges is the solved badge and column 0 the unsolved one, which is
		// drawn at 20% alpha and has no particle effect.
		if (calendarModel.isChallengeSolved()) {
			index = 1;
			dayImage.setColor(1, 1, 1, 1);
			startEffect();
		} else {
			dayImage.setColor(1, 1, 1, 0.2f);
			stopEffect();
		}
		dayImage.setDrawable(game.serviceManager.monthBadges[monthIndex][index]);

		if(monthIndex >= Colors.palette.length) {
			monthIndex %= Colors.palette.length;
		}

		Colors.primary = Colors.palette[monthIndex];
		Colors.secondary = Colors.palette[monthIndex];

		playButton.setColor(Colors.primary);
	}


	@Override
	public void buildUi() {
		table = new TitleBar(game, LocaleStrings.dailyChallengeText);
		table.pack();

		Button.ButtonStyle style = new Button.ButtonStyle();
		style.up = new SpriteDrawable(game.serviceManager.backIcon);
		backButton = new Button(style);
		backButton.addListener(clickListener);
		// Centers the back icon vertically on the title bar's left edge; the menu icon is placed
		// the same way against its right edge.
		backButton.setPosition(0, table.getHeight() / 2.0f, Align.left);
		table.addActor(backButton);

		style = new Button.ButtonStyle();
		style.up = new SpriteDrawable(game.serviceManager.menuIcon);
		menuButton = new Button(style);
		menuButton.addListener(clickListener);
		menuButton.setPosition(table.getPrefWidth(), table.getHeight() / 2.0f, Align.right);
		table.addActor(menuButton);

		calendarModel = new MonthView(game);

		panel = new ButtonPanel(game);

		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = game.serviceManager.titleFont;
		labelStyle.fontColor = Color.WHITE;
		titleLabel = new Label(calendarModel.getTitle(), labelStyle);
		titleLabel.setAlignment(Align.center);

		Button.ButtonStyle prevStyle = new Button.ButtonStyle();
		prevStyle.up = new SpriteDrawable(game.serviceManager.prevIcon);
		prevButton = new Button(prevStyle);
		WidgetGroup prevButtonGroup = new WidgetGroup() {
			// empty
		};
		// The group is twice the icon's size and takes the clicks, which gives the small arrow a
		// larger tap area with the icon centered inside it.
		prevButtonGroup.setSize(prevButton.getWidth() * 2, prevButton.getHeight() * 2);
		prevButton.setPosition(prevButtonGroup.getWidth() / 2f, prevButtonGroup.getHeight() / 2f, Align.center);
		prevButtonGroup.addActor(prevButton);
		prevButtonGroup.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent actor, float x, float y) {
				Sound.playClick();
				// The model changes months first, and refresh then reads the new month.
				calendarModel.showPrev();
				refresh();
			}
		});

		Button.ButtonStyle nextStyle = new Button.ButtonStyle();
		nextStyle.up = new SpriteDrawable(game.serviceManager.nextIcon);
		nextButton = new Button(nextStyle);
		WidgetGroup nextButtonGroup = new WidgetGroup() {
			// empty
		};
		nextButtonGroup.setSize(nextButton.getWidth() * 2, nextButton.getHeight() * 2);
		nextButton.setPosition(nextButtonGroup.getWidth() / 2f, nextButtonGroup.getHeight() / 2f, Align.center);
		nextButtonGroup.addActor(nextButton);
		nextButtonGroup.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent actor, float x, float y) {
				Sound.playClick();
				calendarModel.showNext();
				refresh();
			}
		});

		nextButtonGroup.setPosition(panel.getPrefWidth() - 16, panel.getPrefHeight() - 16, Align.topRight);
		titleLabel.setPosition(panel.getPrefWidth() / 2.0f, panel.getPrefHeight() - 32, Align.top);
		prevButtonGroup.setPosition(16, panel.getPrefHeight() - 16, Align.topLeft);
		panel.addActor(nextButtonGroup);
		panel.addActor(titleLabel);
		panel.addActor(prevButtonGroup);

		TextButton.TextButtonStyle playButtonStyle = new TextButton.TextButtonStyle();
		playButtonStyle.font = game.serviceManager.buttonFont;
		playButtonStyle.fontColor = Color.WHITE;
		playButtonStyle.up = new SpriteDrawable(game.serviceManager.buttonBackground);
		playButton = new TextButton(LocaleStrings.playText, playButtonStyle);
		playButton.addListener(clickListener);
		playButton.setColor(Colors.primary);

		int colorIndex = Math.max(calendarModel.getMonthIndex() - LevelInfo.DAILY_PACK, 0);
		colorIndex--;
		int index = 0;
		if (calendarModel.isChallengeSolved()) {
			index = 1;
		}
		// The badge draws the glow centered behind itself before its own image, but only while an
		// effect is active.
		dayImage = new Image(game.serviceManager.monthBadges[calendarModel.getSelectedDate().month][index]) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				// glow behind the badge while the effect is running
				if (activeEffect != null) {
					batch.draw(game.serviceManager.badgeGlow,
							getX(Align.center) - game.serviceManager.badgeGlow.getWidth() / 2f,
							getY(Align.center) - game.serviceManager.badgeGlow.getHeight() / 2f);
				}
				super.draw(batch, parentAlpha);
			}
		};

		refresh();
	}

	/**
	 * Returns any running effect to the pool before taking a new one, so at most one effect is in
	 * use. Its height matches the badge center, which is 40% of the panel height plus the title
	 * bar height the panel is shifted by.
	 */
	public void startEffect() {
		if (activeEffect != null) {
			activeEffect.free();
		}

		activeEffect = effectPool.obtain();
		activeEffect.setPosition(worldWidth / 2.0f, panel.getPrefHeight() * 0.4f + table.getHeight());
		activeEffect.start();
	}

	public void stopEffect() {
		if (activeEffect != null) {
			activeEffect.free();
		}

		activeEffect = null;
	}

	/**
	 * Advances the effect by the frame delta from Gdx.graphics, and resets it once it completes so
	 * it loops for as long as the day stays solved.
	 */
	@Override
	public void draw(Batch batch) {
		if (activeEffect != null) {
			batch.setColor(Color.WHITE);
			activeEffect.draw(batch, Gdx.graphics.getDeltaTime());

			if (activeEffect.isComplete()) {
				activeEffect.reset();
			}
		}
	}

	@Override
	public void animateIn() {
		float offset = 0;
		// The title bar sits at y 0, the panel is placed table.getHeight() higher, and the
		// calendar starts at the panel's top edge.
		table.setPosition(0, offset);
		stage.addActor(table);

		panel.addActor(dayImage);
		dayImage.setPosition(panel.getPrefWidth() / 2.0f, panel.getPrefHeight() * 0.4f, Align.center);

		panel.setPosition(0, table.getHeight());
		stage.addActor(panel);

		calendarModel.setPosition(0, panel.getY(Align.top));
		stage.addActor(calendarModel);

		playButton.setPosition(worldWidth / 2.0f, worldHeight - playButton.getHeight(), Align.top);
		stage.addActor(playButton);

		// Brings the title bar in front of the actors added after it.
		table.toFront();
	}

	@Override
	public void render(float delta) {
		// Clears to white unless skipClear is set.
		if (!skipClear) {
			Gdx.gl.glClearColor(1, 1, 1, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		}

		camera.update();

		batch.setProjectionMatrix(camera.combined);
		stage.act(delta);
		shapeRenderer.setProjectionMatrix(camera.combined);
		// Each ShapeRenderer pass is opened and closed outside batch.begin/end, because the two
		// renderers must not be active at the same time.
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		panel.drawShapes(shapeRenderer);
		shapeRenderer.end();
		batch.begin();
		draw(batch);
		batch.end();

		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		table.drawShapes(shapeRenderer);
		shapeRenderer.end();

		stage.draw();
	}

	@Override
	public boolean onBackPressed() {
		changeScreen(new LevelPackScreen(game));
		// Returns false after switching to LevelPackScreen.
		return false;
	}

	@Override
	public void dispose() {
		super.dispose();
		// The ShapeRenderer is created in this screen's constructor, so it is disposed here.
		shapeRenderer.dispose();
	}

	@Override
	public ScreenType getScreenType() {
		return ScreenType.DAILY_CHALLENGE;
	}
}
