// Stand-in for the ad SDK's typed settings key.
package com.prinebex.impl.sdk;

public final class SettingKey<T> {
    private final String name;

    SettingKey(String name) {
        this.name = name;
    }

    @Override public String toString() {
        return name;
    }
}
