// Real-named twin of libGDX's TextButton (and TextButtonStyle) for files that use its obfuscated members.
package com.badlogic.gdx.twin;

public class TextButton extends com.badlogic.gdx.f.a.b.j {
    public TextButton(String text, com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle style) {
        super(text, style);
    }

    public static class TextButtonStyle extends com.badlogic.gdx.f.a.b.j.a_2 {
    }
}
