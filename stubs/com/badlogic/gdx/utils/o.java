// Stand-in for libGDX's JsonValue under its obfuscated name; copy() turns a parsed JsonValue tree into o nodes.
package com.badlogic.gdx.utils;

public class o extends JsonValue {
    public o(JsonValue.ValueType type) {
        super(type);
    }

    public static o copy(JsonValue value) {
        if (value == null) {
            return null;
        }
        o copy = new o(value.type());
        switch (value.type()) {
            case stringValue:
                copy.set(value.asString());
                break;
            case doubleValue:
                copy.set(value.asDouble(), null);
                break;
            case longValue:
                copy.set(value.asLong(), null);
                break;
            case booleanValue:
                copy.set(value.asBoolean());
                break;
            default:
                break;
        }
        for (JsonValue child = value.child; child != null; child = child.next) {
            o childCopy = copy(child);
            childCopy.name = child.name;
            copy.addChild(childCopy);
        }
        return copy;
    }

    public o a(String name) {
        return (o) get(name);
    }

    public boolean b(String name) {
        return has(name);
    }

    /** GameLauncher asks for a key under this name. */
    public boolean hasKey(String name) {
        return has(name);
    }

    public int e(String name) {
        return getInt(name);
    }
}
