// Stand-in for libGDX's FitViewport under its obfuscated name.
package com.badlogic.gdx.utils.c;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class a_2 extends FitViewport {
    public a_2(float worldWidth, float worldHeight, Camera camera) {
        super(worldWidth, worldHeight, camera);
    }

    public void a(int screenWidth) {
        setScreenWidth(screenWidth);
    }

    public void b(int screenHeight) {
        setScreenHeight(screenHeight);
    }
}
