// Real-named twin of libGDX's Interpolation for files that use its obfuscated constants.
package com.badlogic.gdx.twin;

public abstract class Interpolation extends com.badlogic.gdx.math.d_2 {
}
