// Stand-in for libGDX's Disposable under its obfuscated name: dispose() reaches c().
package com.badlogic.gdx.utils;

public interface g extends Disposable {
    void c();

    @Override
    default void dispose() {
        c();
    }
}
