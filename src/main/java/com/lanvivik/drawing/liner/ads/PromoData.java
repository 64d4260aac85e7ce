/*
 * Holds the promo creatives kept from the config and its count; each creative has an empty sprite
 * until its image loads.
 */
package com.lanvivik.drawing.liner.ads;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

public class PromoData {

    static class PromoCreative  {

        public String appId;
        public Sprite image = new Sprite();
        public String id;
        public String target;

        public PromoCreative() {}
    }

    public Array<PromoCreative> creatives;
    public int count;
}
