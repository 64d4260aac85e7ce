// Stand-in for the ad SDK's registry of ad info factories, one per ad type.
package com.qualetec.iineractives.sdk.b;

import com.qualetec.iineractives.sdk.d.AdInfo;
import com.qualetec.iineractives.sdk.i.AdStrategy;
import com.qualetec.iineractives.sdk.i.AdType;
import java.util.EnumMap;
import java.util.Map;

public class AdRegistry {
    public interface InfoFactory {
        AdInfo createInfo();

        AdStrategy createStrategy();
    }

    public static class Holder {
        public static final AdRegistry instance = new AdRegistry();
    }

    private final Map<AdType, InfoFactory> factories = new EnumMap<>(AdType.class);

    public synchronized void register(AdType type, InfoFactory factory) {
        factories.put(type, factory);
    }

    public synchronized InfoFactory get(AdType type) {
        return factories.get(type);
    }
}
