// Real-named twin of the "Table" of the level screens, which the code fills and reads as a VerticalGroup
// (rows added with addActor and read back as children); it stands on the obfuscated VerticalGroup (f.a.b.l).
package com.badlogic.gdx.twin;

public class Table extends com.badlogic.gdx.f.a.b.l {
}
