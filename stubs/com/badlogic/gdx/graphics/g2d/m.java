// Stand-in for libGDX's SpriteBatch under its obfuscated name; it is also the real-named Batch twin.
package com.badlogic.gdx.graphics.g2d;

public class m extends SpriteBatch implements com.badlogic.gdx.twin.Batch {
}
