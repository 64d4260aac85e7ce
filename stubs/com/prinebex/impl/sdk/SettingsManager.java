// Stand-in for the ad SDK's settings manager: holds the current value of each key, as the SDK's
// server would deliver them; a key never set reads as null.
package com.prinebex.impl.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SettingsManager {
    private final Map<SettingKey<?>, Object> values = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(SettingKey<T> key) {
        return (T) values.get(key);
    }

    public <T> void set(SettingKey<T> key, T value) {
        values.put(key, value);
    }
}
