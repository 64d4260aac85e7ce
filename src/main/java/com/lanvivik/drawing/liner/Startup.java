package com.lanvivik.drawing.liner;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.assets.AssetManager;

/**
 * The splash screen's loading steps: init makes the asset manager and loads the atlas at once
 * (the splash draws its icon from it); start holds the atlas for the game, so that it stays when
 * the splash lets its own hold go, and the splash then waits for the manager to finish.
 */
public class Startup {
    public static final String ATLAS = "atlas/AtlasLoad.atlas";

    public static void init(GameApp game) {
        if (game.assetManager == null) {
            game.assetManager = new AssetManager();
        }
        game.assetManager.load(ATLAS, TextureAtlas.class);
        game.assetManager.finishLoading();
    }

    public static void start(GameApp game) {
        game.assetManager.load(ATLAS, TextureAtlas.class);
    }
}
