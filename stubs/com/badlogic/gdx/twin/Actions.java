// Real-named twin of libGDX's Actions for files that use its obfuscated factories.
package com.badlogic.gdx.twin;

public class Actions extends com.badlogic.gdx.f.a.a.a_2 {
}
