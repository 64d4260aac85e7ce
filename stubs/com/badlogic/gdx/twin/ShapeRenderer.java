// Real-named twin of libGDX's ShapeRenderer for files that use its obfuscated members.
package com.badlogic.gdx.twin;

public class ShapeRenderer extends com.badlogic.gdx.graphics.glutils.r {
}
