// Stand-in for libGDX's Actions under its obfuscated name: each factory hands on to the real one.
package com.badlogic.gdx.f.a.a;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AddAction;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class a_2 extends Actions {
    public static AddAction a(Action action) {
        return addAction(action);
    }

    public static AlphaAction a(float duration) {
        return fadeOut(duration);
    }

    public static AlphaAction a(float duration, Interpolation interpolation) {
        return fadeOut(duration, interpolation);
    }

    public static ColorAction a(Color color, float duration) {
        return color(color, duration);
    }

    public static MoveByAction a(float amountX, float amountY, float duration) {
        return moveBy(amountX, amountY, duration);
    }

    public static MoveToAction a(float x, float y, int alignment) {
        return moveToAligned(x, y, alignment);
    }

    public static MoveToAction a(float x, float y, int alignment, float duration) {
        return moveToAligned(x, y, alignment, duration);
    }

    public static MoveToAction a(float x, float y, int alignment, float duration, Interpolation interpolation) {
        return moveToAligned(x, y, alignment, duration, interpolation);
    }

    public static RunnableAction a(Runnable runnable) {
        return run(runnable);
    }

    public static SequenceAction a(Action action1, Action action2) {
        return sequence(action1, action2);
    }

    public static SequenceAction a(Action action1, Action action2, Action action3) {
        return sequence(action1, action2, action3);
    }

    public static SequenceAction a(Action action1, Action action2, Action action3, Action action4) {
        return sequence(action1, action2, action3, action4);
    }

    public static AlphaAction b(float duration) {
        return fadeIn(duration);
    }

    public static MoveByAction b(float amountX, float amountY, float duration, Interpolation interpolation) {
        return moveBy(amountX, amountY, duration, interpolation);
    }

    public static ParallelAction b(Action action1, Action action2) {
        return parallel(action1, action2);
    }

    public static ParallelAction b(Action action1, Action action2, Action action3) {
        return parallel(action1, action2, action3);
    }

    public static ParallelAction b(Action action1, Action action2, Action action3, Action action4) {
        return parallel(action1, action2, action3, action4);
    }

    public static ScaleToAction b(float x, float y, float duration) {
        return scaleTo(x, y, duration);
    }

    public static SequenceAction b(Action action) {
        return sequence(action);
    }

    public static DelayAction c(float duration) {
        return delay(duration);
    }

    public static ParallelAction c(Action action) {
        return parallel(action);
    }

    public static ScaleToAction c(float x, float y, float duration, Interpolation interpolation) {
        return scaleTo(x, y, duration, interpolation);
    }

    public static RepeatAction d(Action action) {
        return forever(action);
    }
}
