// Stand-in for libGDX's XmlReader (and its Element, a_2) under their obfuscated names.
package com.badlogic.gdx.utils;

import com.badlogic.gdx.files.FileHandle;

public class aq extends XmlReader {
    public a_2 a(FileHandle file) {
        XmlReader.Element root = parse(com.badlogic.gdx.c.a_2.unwrap(file));
        return root == null ? null : new a_2(root);
    }

    /** An element parsed by XmlReader, under the obfuscated names. */
    public static class a_2 {
        public final XmlReader.Element h;

        public a_2(XmlReader.Element element) {
            h = element;
        }

        public String a(String name) {
            return h.getAttribute(name);
        }

        public String b() {
            return h.getText();
        }

        public com.badlogic.gdx.utils.a_2<a_2> d(String name) {
            com.badlogic.gdx.utils.a_2<a_2> children = new com.badlogic.gdx.utils.a_2<>();
            for (XmlReader.Element child : h.getChildrenByName(name)) {
                children.add(new a_2(child));
            }
            return children;
        }
    }
}
