// Stand-in for libGDX's TextureLoader (and its TextureParameter, a_2) under their obfuscated names.
package com.badlogic.gdx.a.a;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;

public class o extends TextureLoader {
    public o(FileHandleResolver resolver) {
        super(resolver);
    }

    public static class a_2 extends TextureLoader.TextureParameter {
    }
}
