// Stand-in for libGDX's Table under its obfuscated name; d(actor) gives the cell as a C (its obfuscated members).
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class i extends Table implements com.badlogic.gdx.f.a.GroupOps {
    /** A table cell under the obfuscated names. */
    public static class C {
        public final Cell<?> cell;

        public C(Cell<?> cell) {
            this.cell = cell;
        }

        public C c() {
            cell.expand();
            return this;
        }
    }

    public C d(Actor actor) {
        return new C(add(actor));
    }

    public Cell<?> O() {
        return add();
    }

    public Cell<?> P() {
        return row();
    }

    public void e(int alignment) {
        align(alignment);
    }

    public void f() {
        clearChildren();
    }

    public void f(boolean fillParent) {
        setFillParent(fillParent);
    }

    public void j_() {
        layout();
    }
}
