// Stand-in for libGDX's Pixmap under its obfuscated name.
package com.badlogic.gdx.graphics;

public class k extends Pixmap {
    public k(byte[] encodedData, int offset, int length) {
        super(encodedData, offset, length);
    }

    /** A copy of another pixmap (which is disposed). */
    public k(Pixmap source) {
        super(source.getWidth(), source.getHeight(), source.getFormat());
        setBlending(Pixmap.Blending.None);
        drawPixmap(source, 0, 0);
        source.dispose();
    }

    public void c() {
        dispose();
    }
}
