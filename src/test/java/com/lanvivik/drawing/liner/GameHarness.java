package com.lanvivik.drawing.liner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lanvivik.drawing.liner.screens.BaseScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

/**
 * Runs GameLauncher as a phone would, with Robolectric as the Android host and a renderer that
 * draws nothing: this does the GL thread's part (surface size, frames 16 ms apart, touches).
 */
public class GameHarness {
    public static final int WIDTH = 720, HEIGHT = 1280;
    private static final GL10 GL10_NONE = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[]{GL10.class}, (p, m, a) -> null);

    public final ActivityController<GameLauncher> controller;
    public final GameLauncher activity;
    private final AndroidGraphics graphics;

    private GameHarness(Intent intent) {
        // One JVM runs many tests: each launch starts, as a new process would, without the last one's settings.
        try {
            Field settings = com.lanvivik.drawing.liner.model.GameSettings.class.getDeclaredField("instance");
            settings.setAccessible(true);
            settings.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        controller = Robolectric.buildActivity(GameLauncher.class, intent).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) Gdx.graphics;
        GL20 gl = noGl();
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        graphics.onSurfaceChanged(GL10_NONE, WIDTH, HEIGHT);
    }

    public static GameHarness launch() {
        return new GameHarness(new Intent());
    }

    public static GameHarness launch(Intent intent) {
        return new GameHarness(intent);
    }

    /** A GL20 that does nothing; queries answer 1, so shaders compile and link. */
    static GL20 noGl() {
        InvocationHandler handler = (proxy, method, args) -> {
            if (args != null) {
                for (Object arg : args) {
                    if (arg instanceof IntBuffer && method.getName().startsWith("glGet")) {
                        IntBuffer buffer = (IntBuffer) arg;
                        buffer.put(buffer.position(), 1);
                    }
                }
            }
            Class<?> type = method.getReturnType();
            if (type == int.class) return 1;
            if (type == boolean.class) return true;
            if (type == String.class) return "";
            return null;
        };
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, handler);
    }

    public GameApp game() {
        return (GameApp) activity.getApplicationListener();
    }

    public BaseScreen screen() {
        return game().getScreen();
    }

    /** One frame, 1/60 s after the last. */
    public void frame() {
        // The Android clock (which the backend's frame time reads) moves on by one frame.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        graphics.onDrawFrame(GL10_NONE);
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** Frames until the condition holds; false after max frames. */
    public boolean until(BooleanSupplier condition, int max) {
        for (int i = 0; i < max; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            frame();
        }
        return condition.getAsBoolean();
    }

    public boolean untilScreen(BaseScreen.ScreenType type, int max) {
        return until(() -> screen() != null && screen().getScreenType() == type, max);
    }

    /** A finger down at the first world point, along the others, up at the last. */
    public void stroke(Vector2... worldPoints) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < worldPoints.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            touch(action, down, worldPoints[i]);
            frame();
        }
        touch(MotionEvent.ACTION_UP, down, worldPoints[worldPoints.length - 1]);
        frame();
    }

    public void tap(float worldX, float worldY) {
        stroke(new Vector2(worldX, worldY));
    }

    /** Taps the middle of an actor. */
    public void tap(Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tap(p.x, p.y);
    }

    private void touch(int action, long down, Vector2 world) {
        Vector2 screen = screen().stage.stageToScreenCoordinates(new Vector2(world));
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, screen.x, screen.y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** The middle of a dot, in stage coordinates. */
    public static Vector2 at(com.lanvivik.drawing.liner.model.HintActor dot) {
        return dot.localToStageCoordinates(new Vector2(dot.getWidth() / 2, dot.getHeight() / 2));
    }

    /** One stroke along the board's solution (its connectors in order), or its first steps. */
    public void solve(com.lanvivik.drawing.liner.model.Board board, int steps) {
        List<Vector2> points = new ArrayList<>();
        points.add(at(board.getConnectors().get(0).getFirst()));
        for (int i = 0; i < steps; i++) {
            points.add(at(board.getConnectors().get(i).getSecond()));
        }
        stroke(points.toArray(new Vector2[0]));
    }

    /** Taps the visible label showing the text (a button's tap reaches the button). */
    public void tapText(String text) {
        Actor label = find(screen().stage.getRoot(), text);
        if (label == null) {
            throw new IllegalStateException("no \"" + text + "\" on " + screen().getScreenType() + ": " + texts());
        }
        tap(label);
    }

    private static Actor find(Actor actor, String text) {
        if (!actor.isVisible()) {
            return null;
        }
        if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) {
            return actor;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = find(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The phone's back key. */
    public void back() {
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frame();
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame();
    }

    /** Saves a game setting before the game starts (the game's own store). */
    public static void pref(String key, Object value) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences(Prefs.NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putLong(key, ((Number) value).longValue());
        }
        editor.commit();
    }

    /** A field of the current screen (its buttons, board, level). */
    @SuppressWarnings("unchecked")
    public <T> T field(String name) {
        for (Class<?> c = screen().getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(screen());
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** The visible labels of the current screen, in stage order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(screen().stage.getRoot(), texts);
        return texts;
    }

    private static void collect(Actor actor, List<String> texts) {
        if (!actor.isVisible()) {
            return;
        }
        if (actor instanceof Label && ((Label) actor).getText().length > 0) {
            texts.add(((Label) actor).getText().toString());
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                collect(child, texts);
            }
        }
    }

    /** The activity goes to the background and away, as when the user leaves the game. */
    public void stop() {
        controller.pause().stop().destroy();
    }
}
