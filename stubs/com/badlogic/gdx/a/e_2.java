// Stand-in for libGDX's AssetManager under its obfuscated name.
package com.badlogic.gdx.a;

import com.badlogic.gdx.assets.AssetManager;

public class e_2 extends AssetManager {
    public boolean a() {
        return update();
    }

    public <T> T a(String fileName, Class<T> type) {
        return get(fileName, type);
    }

    public void b(String fileName) {
        unload(fileName);
    }

    public boolean c(String fileName) {
        return isLoaded(fileName);
    }
}
