// Real-named twin of libGDX's Gdx for files that use its obfuscated fields (a, b, d, e, f, g).
package com.badlogic.gdx.twin;

public class Gdx extends com.badlogic.gdx.f_2 {
}
