// Stand-in for libGDX's RotateByAction under its obfuscated name.
package com.badlogic.gdx.f.a.a;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;

public class m extends RotateByAction {
    public void a(Interpolation interpolation) {
        setInterpolation(interpolation);
    }

    public void d(float amount) {
        setAmount(amount);
    }

    public void e(float duration) {
        setDuration(duration);
    }
}
