// Stand-in for libGDX's Touchable under its obfuscated name (an enum cannot be subclassed: constants only).
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class i {
    public static final Touchable enabled = Touchable.enabled;
}
