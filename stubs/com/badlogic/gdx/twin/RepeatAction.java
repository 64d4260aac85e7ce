// Real-named twin of libGDX's RepeatAction for files that use its obfuscated members.
package com.badlogic.gdx.twin;

public class RepeatAction extends com.badlogic.gdx.f.a.a.l {
}
