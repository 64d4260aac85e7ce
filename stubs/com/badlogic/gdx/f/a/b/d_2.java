// Stand-in for libGDX's HorizontalGroup under its obfuscated name.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;

public class d_2 extends HorizontalGroup implements com.badlogic.gdx.f.a.GroupOps {
    public void W() {
        pack();
    }

    public void i(float spacing) {
        space(spacing);
    }

    public void j_() {
        layout();
    }
}
