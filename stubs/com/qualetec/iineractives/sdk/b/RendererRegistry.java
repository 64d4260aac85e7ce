// Stand-in for the ad SDK's registry of renderer factories: the first factory that accepts a spot
// renders it.
package com.qualetec.iineractives.sdk.b;

import com.qualetec.iineractives.sdk.d.AdRenderer;
import com.qualetec.iineractives.sdk.external.InneractiveAdSpot;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RendererRegistry {
    public interface RendererFactory {
        boolean accepts(InneractiveAdSpot spot);

        AdRenderer createRenderer(InneractiveAdSpot spot);
    }

    public static class Holder {
        public static final RendererRegistry instance = new RendererRegistry();
    }

    private final List<RendererFactory> factories = new CopyOnWriteArrayList<>();

    public void register(RendererFactory factory) {
        factories.add(factory);
    }

    public AdRenderer createRenderer(InneractiveAdSpot spot) {
        for (RendererFactory factory : factories) {
            if (factory.accepts(spot)) {
                return factory.createRenderer(spot);
            }
        }
        return null;
    }
}
