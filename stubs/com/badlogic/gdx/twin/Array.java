// Real-named twin of libGDX's Array for files that use its obfuscated members.
package com.badlogic.gdx.twin;

public class Array<T> extends com.badlogic.gdx.utils.a_2<T> {
}
