// Stand-in for the ad SDK's registry of view factories: the first factory that accepts a spot
// makes its view.
package com.qualetec.iineractives.sdk.b;

import com.qualetec.iineractives.sdk.d.AdView;
import com.qualetec.iineractives.sdk.external.InneractiveAdSpot;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ViewRegistry {
    public interface ViewFactory {
        boolean accepts(InneractiveAdSpot spot);

        AdView createView();
    }

    public static class Holder {
        public static final ViewRegistry instance = new ViewRegistry();
    }

    private final List<ViewFactory> factories = new CopyOnWriteArrayList<>();

    public void register(ViewFactory factory) {
        factories.add(factory);
    }

    public AdView createView(InneractiveAdSpot spot) {
        for (ViewFactory factory : factories) {
            if (factory.accepts(spot)) {
                return factory.createView();
            }
        }
        return null;
    }
}
