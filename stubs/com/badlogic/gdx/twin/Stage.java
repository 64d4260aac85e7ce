// Real-named twin of libGDX's Stage for files that use its obfuscated members.
package com.badlogic.gdx.twin;

import com.badlogic.gdx.utils.viewport.Viewport;

public class Stage extends com.badlogic.gdx.f.a.h {
    public Stage(Viewport viewport, com.badlogic.gdx.graphics.g2d.Batch batch) {
        super(viewport, batch);
    }
}
