/*
 * Builds a minimal libGDX backend from dynamic proxies so a TintedIcon can be laid out, drawn and
 * clicked in a real Stage with no display. Each test gets fresh Gdx globals in fakeDisplay and has
 * them nulled in dropDisplay, so the Stage and batch must be created only after fakeDisplay has
 * run. The recording batch appends a copy of each Color passed to setColor to the shared tints
 * list. The test reads the first entry after each draw to see the colour the icon used when up and
 * when pressed.
 */
package com.lanvivik.drawing.liner.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.graphics.g2d.Sprite;

/** A TintedIcon in a real Stage: laid out by a real VerticalGroup, drawn and clicked through libGDX's own path. */
public class TintedIconTest {
    /**
     * Filled by the recording batch in call order; each entry is a new Color, so later changes to
     * the batch's argument leave earlier entries as they were.
     */
    private final List<Color> tints = new ArrayList<>();

    @Before
    public void fakeDisplay() {
        // Loads libGDX's native libraries before any stage object is built.
        GdxNativesLoader.load();
        Gdx.app = fake(Application.class);
        Gdx.files = fake(Files.class);
        // Both GL fields point at one proxy, so code reaching either one gets the same do-nothing
        // calls.
        Gdx.gl = Gdx.gl20 = fake(GL20.class);
        Gdx.graphics = fake(Graphics.class);
    }

    @After
    public void dropDisplay() {
        // Nulling the globals leaves no proxy from this test behind for the next one.
        Gdx.app = null;
        Gdx.files = null;
        Gdx.gl = Gdx.gl20 = null;
        Gdx.graphics = null;
    }

    /** A do-nothing backend part; its display is 100 x 100. */
    private static <T> T fake(Class<T> type) {
        // The regex matches getWidth, getHeight, getBackBufferWidth and getBackBufferHeight, which
        // answer 100; every other call gets zero(returnType).
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (p, m, a) -> m.getName().matches("get(BackBuffer)?(Width|Height)") ? 100 : zero(m.getReturnType())));
    }

    /**
     * Default result for a proxied call: false, 0f, 0 or 0L for those four primitive types, and
     * null for every other type, void included.
     */
    private static Object zero(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        return type == float.class ? (Object) 0f : type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
    }

    /** A batch that records the tints it is given. */
    private Batch recordingBatch() {
        return (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[] {Batch.class},
                (proxy, method, args) -> {
                    // Default interface methods run their own body, and the abstract calls inside
                    // it come back through this handler.
                    if (method.isDefault()) {
                        return InvocationHandler.invokeDefault(proxy, method, args);
                    }
                    // Records only the one-argument setColor, which takes a Color; the four-float
                    // overload is not recorded.
                    if (method.getName().equals("setColor") && args.length == 1) {
                        tints.add(new Color((Color) args[0]));
                    }
                    // Every Color getter answers a fresh white, so no two callers share one Color
                    // object.
                    if (method.getReturnType() == Color.class) {
                        return new Color(Color.WHITE);
                    }
                    // Matrix getters get a new identity Matrix4 rather than null.
                    return method.getReturnType() == Matrix4.class ? new Matrix4() : zero(method.getReturnType());
                });
    }

    @Test
    public void pressedIconDrawsDimmedAndClickReachesTheListener() {
        // The world is 100 x 100, like the fake display, so the touch at screen (35, 65), counted
        // from the top, should land at stage (35, 35), inside the icon's 10..60 square.
        Stage stage = new Stage(new FitViewport(100, 100), recordingBatch());
        BaseDrawable up = new BaseDrawable();
        up.setMinWidth(50);
        up.setMinHeight(50);
        // The up drawable's 50 x 50 minimum is the only size given here; the checks below expect
        // the packed icon to take it.
        TintedIcon icon = new TintedIcon(new Sprite(), new Color(1, 0.5f, 0, 1), new Button.ButtonStyle(up, null, null));
        // A one-element array lets the anonymous listener hand back the actor it saw.
        final Actor[] clicked = new Actor[1];
        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clicked[0] = event.getListenerActor();
            }
        });
        VerticalGroup column = new VerticalGroup();
        column.addActor(icon);
        // pack sizes the group and lays out its child before the group is moved to (10, 10).
        column.pack();
        column.setPosition(10, 10);
        stage.addActor(column);

        assertEquals(50, icon.getWidth(), 0);
        assertEquals(50, icon.getHeight(), 0);

        stage.act(0.1f);
        stage.draw();
        // Unpressed, the first tint of the frame is the icon's own colour.
        assertEquals(new Color(1, 0.5f, 0, 1), tints.get(0));

        // Cleared so that index 0 is the first tint of the pressed frame.
        tints.clear();
        stage.touchDown(35, 65, 0, Input.Buttons.LEFT);
        stage.draw();
        // Pressed, each RGB channel is expected at 0.6 of its value with alpha kept: 1 gives 0.6,
        // 0.5 gives 0.3, 0 stays 0.
        assertEquals(new Color(0.6f, 0.3f, 0, 1), tints.get(0));

        stage.touchUp(35, 65, 0, Input.Buttons.LEFT);
        // The touch-up at the same point completes the click, and the listener sees the icon
        // itself as its actor.
        assertSame(icon, clicked[0]);
    }
}
