package com.lanvivik.drawing.liner.screens;

import com.badlogic.gdx.f.a.b.a_2;
import com.badlogic.gdx.f.a.b.e_2;
import com.badlogic.gdx.f.a.b.f_2;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.n;
import com.badlogic.gdx.f.a.c.k;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.glutils.r;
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

public class DailyChallengeScreen extends BaseScreen {
	private TitleBar table;
	private MonthView calendarModel;
	private ButtonPanel panel;

	private f_2 titleLabel;
	private a_2 nextButton;
	private a_2 prevButton;
	private j playButton;
	private a_2 backButton;
	private a_2 menuButton;
	private e_2 dayImage;

	private com.badlogic.gdx.graphics.g2d.g.a_2 activeEffect;
	private com.badlogic.gdx.graphics.g2d.g effectPool;


	private com.badlogic.gdx.f.a.c.d_2 clickListener = new com.badlogic.gdx.f.a.c.d_2() {
		@Override
		public void b(com.badlogic.gdx.f.a.f_2 actor, float x, float y) {
			com.badlogic.gdx.scenes.scene2d.Actor button = actor.d();
			// Back leaves the screen without the click sound.
			if (button.equals(backButton)) {
				onBackPressed();
			} else {
				Sound.playClick();
				if (button.equals(playButton)) {
					MonthView.CalendarDate date = calendarModel.getSelectedDate();

					Colors.base = Colors.primary.d();
					// Light and dark shift each RGB channel of base by 0.156 and keep alpha. A
					// channel of 0.5 gives 0.656 and 0.344.
					Colors.light = new b_2(Colors.base).b(0.156f, 0.156f, 0.156f, 0.0f);
					Colors.dark = new b_2(Colors.base).b(-0.156f, -0.156f, -0.156f, 0.0f);
					Colors.muted = new b_2(0xccd1d9ff);
					Colors.foreground = b_2.c;

					// The date's day is 1-based, while LevelInfo takes a 0-based day.
					LevelInfo levelInfo = new LevelInfo(calendarModel.getMonthIndex(), date.day - 1, date.daysInMonth);
					levelInfo.init(game);
					levelInfo.setDaily(true);
					changeScreen(new GameplayScreen(game, levelInfo, true));
				} else if (button.equals(menuButton)) {
					game.showMenu(DailyChallengeScreen.this, menuButton.a(1), menuButton.b(1));
				}
			}
		}

		@Override
		public boolean a(com.badlogic.gdx.f.a.f_2 actor, float x, float y, int pointer, int button) {
			actor.d().getColor().a = 0.6f;
			return super.a(actor, x, y, pointer, button);
		}

		@Override
		public void b(com.badlogic.gdx.f.a.f_2 actor, float x, float y, int pointer, int button) {
			super.b(actor, x, y, pointer, button);
			actor.d().getColor().a = 1;
		}
	};
	private r shapeRenderer;

	public DailyChallengeScreen(GameApp game, int month, int day) {
		super(game);

		effectPool = new com.badlogic.gdx.graphics.g2d.g(game.serviceManager.particleEffect, 1, 2);
		shapeRenderer = new r();
		shapeRenderer.a(true);

		// theme color follows the current month
		int colorIndex = new GregorianCalendar().get(Calendar.MONTH);
		// Calendar.MONTH runs 0 to 11, so the index wraps only when the palette has fewer than
		// twelve entries. With eight colors, December (11) uses color 3.
		if (colorIndex >= Colors.palette.length) {
			colorIndex %= Colors.palette.length;
		}

		Colors.primary = Colors.palette[colorIndex];
		Colors.secondary = Colors.palette[colorIndex];

		buildUi();
		// animateIn adds the actors made in buildUi to the stage, so it has to run second.
		animateIn();
		game.eventTracker.setThemeColor(Colors.primary);

		// The model exists only after buildUi, so select must follow it. refresh then shows the
		// chosen month.
		calendarModel.select(month, day);
		refresh();
	}

	private void refresh() {
		titleLabel.a(calendarModel.getTitle());
		prevButton.a(!calendarModel.isPrevDisabled());
		nextButton.a(!calendarModel.isNextDisabled());
		int monthIndex = calendarModel.getSelectedDate().month;

		int index = 0;
		if (calendarModel.isChallengeSolved()) {
			index = 1;
			dayImage.b(1, 1, 1, 1);
			startEffect();
		} else {
			dayImage.b(1, 1, 1, 0.2f);
			stopEffect();
		}
		// The badge is looked up with the unwrapped month before the palette wrap below, so
		// monthBadges needs a row for every month.
		dayImage.a(game.serviceManager.monthBadges[monthIndex][index]);

		if(monthIndex >= Colors.palette.length) {
			monthIndex %= Colors.palette.length;
		}

		Colors.primary = Colors.palette[monthIndex];
		Colors.secondary = Colors.palette[monthIndex];

		playButton.a(Colors.primary);
	}


	@Override
	public void buildUi() {
		table = new TitleBar(game, LocaleStrings.dailyChallengeText);
		table.W();

		a_2.a_3 style = new a_2.a_3();
		style.a = new k(game.serviceManager.backIcon);
		backButton = new a_2(style);
		backButton.a(clickListener);
		backButton.a(0, table.n() / 2.0f, 8);
		table.b(backButton);

		style = new a_2.a_3();
		style.a = new k(game.serviceManager.menuIcon);
		menuButton = new a_2(style);
		menuButton.a(clickListener);
		menuButton.a(table.K(), table.n() / 2.0f, 16);
		table.b(menuButton);

		calendarModel = new MonthView(game);

		panel = new ButtonPanel(game);

		f_2.a_2 labelStyle = new f_2.a_2();
		labelStyle.a = game.serviceManager.titleFont;
		labelStyle.b = b_2.c;
		titleLabel = new f_2(calendarModel.getTitle(), labelStyle);
		titleLabel.e(1);

		a_2.a_3 prevStyle = new a_2.a_3();
		prevStyle.a = new k(game.serviceManager.prevIcon);
		prevButton = new a_2(prevStyle);
		// The arrow sits centered in a container twice its size, and the listener is on the
		// container. This gives a larger touch area than the icon.
		n prevButtonCt = new n() {
			// empty
		};
		prevButtonCt.c(prevButton.m() * 2, prevButton.n() * 2);
		prevButton.a(prevButtonCt.m() / 2f, prevButtonCt.n() / 2f, 1);
		prevButtonCt.b(prevButton);
		prevButtonCt.a(new com.badlogic.gdx.f.a.c.d_2() {
			@Override
			public void b(com.badlogic.gdx.f.a.f_2 actor, float x, float y) {
				Sound.playClick();
				calendarModel.showPrev();
				refresh();
			}
		});

		a_2.a_3 nextStyle = new a_2.a_3();
		nextStyle.a = new k(game.serviceManager.nextIcon);
		nextButton = new a_2(nextStyle);
		n nextButtonCt = new n() {
			// empty
		};
		nextButtonCt.c(nextButton.m() * 2, nextButton.n() * 2);
		nextButton.a(nextButtonCt.m() / 2f, nextButtonCt.n() / 2f, 1);
		nextButtonCt.b(nextButton);
		nextButtonCt.a(new com.badlogic.gdx.f.a.c.d_2() {
			@Override
			public void b(com.badlogic.gdx.f.a.f_2 actor, float x, float y) {
				Sound.playClick();
				calendarModel.showNext();
				refresh();
			}
		});

		nextButtonCt.a(panel.K() - 16, panel.L() - 16, 18);
		titleLabel.a(panel.K() / 2.0f, panel.L() - 32, 2);
		prevButtonCt.a(16, panel.L() - 16, 10);
		panel.b(nextButtonCt);
		panel.b(titleLabel);
		panel.b(prevButtonCt);

		j.a_2 playButtonStyle = new j.a_2();
		playButtonStyle.m = game.serviceManager.buttonFont;
		playButtonStyle.n = b_2.c;
		playButtonStyle.a = new k(game.serviceManager.buttonBackground);
		playButton = new j(LocaleStrings.playText, playButtonStyle);
		playButton.a(clickListener);
		playButton.a(Colors.primary);

		int colorIndex = Math.max(calendarModel.getMonthIndex() - 1000, 0);
		colorIndex--;
		int index = 0;
		if (calendarModel.isChallengeSolved()) {
			index = 1;
		}
		dayImage = new e_2(game.serviceManager.monthBadges[calendarModel.getSelectedDate().month][index]) {
			@Override
			public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
				// glow behind the badge while the effect is running
				if (activeEffect != null) {
					batch.a(game.serviceManager.badgeGlow,
							a(1) - game.serviceManager.badgeGlow.d() / 2f,
							b(1) - game.serviceManager.badgeGlow.e() / 2f);
				}
				super.a(batch, parentAlpha);
			}
		};

		// This must come after dayImage is built, since refresh sets its color and drawable. The
		// constructor calls it again after select.
		refresh();
	}

	public void startEffect() {
		if (activeEffect != null) {
			activeEffect.h();
		}

		// Any running effect is freed first, so only one pooled effect is active at a time. The
		// pool holds at most 2.
		activeEffect = (com.badlogic.gdx.graphics.g2d.g.a_2) effectPool.c();
		// This matches the badge center: 0.4 of the panel height, plus the title bar height that
		// offsets the panel.
		activeEffect.a(worldWidth / 2.0f, panel.L() * 0.4f + table.n());
		activeEffect.a();
	}

	public void stopEffect() {
		if (activeEffect != null) {
			activeEffect.h();
		}

		activeEffect = null;
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.a_2 batch) {
		if (activeEffect != null) {
			batch.a(b_2.c);
			activeEffect.a(batch, com.badlogic.gdx.f_2.b.f());

			// A finished effect restarts, so it keeps playing until stopEffect.
			if (activeEffect.e()) {
				activeEffect.b();
			}
		}
	}

	@Override
	public void animateIn() {
		float offset = 0;
		table.a(0, offset);
		stage.b(table);

		panel.b(dayImage);
		dayImage.a(panel.K() / 2.0f, panel.L() * 0.4f, 1);

		panel.a(0, table.n());
		stage.b(panel);

		calendarModel.a(0, panel.b(2));
		stage.b(calendarModel);

		playButton.a(worldWidth / 2.0f, worldHeight - playButton.n(), 2);
		stage.b(playButton);

		table.x();
	}

	@Override
	public void render(float delta) {
		if (!skipClear) {
			com.badlogic.gdx.f_2.g.glClearColor(1, 1, 1, 1);
			// 16384 is GL_COLOR_BUFFER_BIT.
			com.badlogic.gdx.f_2.g.glClear(16384);
		}

		camera.a();

		batch.a(camera.f);
		stage.a(delta);
		// Panel shapes are drawn before the batch so the badge and effect appear on top. Title bar
		// shapes come after, and stage actors last.
		shapeRenderer.a(camera.f);
		shapeRenderer.a(r.a_2.Filled);
		panel.drawShapes(shapeRenderer);
		shapeRenderer.e();
		batch.a();
		draw(batch);
		batch.b();

		shapeRenderer.a(r.a_2.Filled);
		table.drawShapes(shapeRenderer);
		shapeRenderer.e();

		stage.a();
	}

	@Override
	public boolean onBackPressed() {
		changeScreen(new LevelPackScreen(game));
		return false;
	}

	@Override
	public void e() {
		super.e();
		shapeRenderer.c();
	}

	@Override
	public ScreenType getScreenType() {
		return ScreenType.DAILY_CHALLENGE;
	}
}
