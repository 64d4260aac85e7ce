/*
 * Helpers for the ad module: debug logging, turning encoded config text into JSON, and loading
 * promo creative images. loadImage looks for a local file named after the URL's last path segment.
 * On a hit it builds the sprite on the render thread; otherwise it downloads the bytes, builds the
 * sprite on the render thread, passes it to the optional callback and caches it as PNG for later
 * calls. The static random also serves the config's chance rolls.
 */
package com.lanvivik.drawing.liner.ads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.StringBuilder;
import com.badlogic.gdx.utils.Base64Coder;

import java.util.Random;
import com.badlogic.gdx.graphics.PixmapIO;

public class AdUtils {

    /**
     * Off by default; while false, log does nothing.
     */
    public static boolean debugEnabled;
    /**
     * Reused by every decodeText call and cleared at its start.
     */
    static StringBuilder buffer = new StringBuilder();

    protected static Random random = new Random(System.currentTimeMillis());

    public static void log(String text){
        if (debugEnabled)
            Gdx.app.log("adModule", text);
    }

    protected interface ImageCallback {
        void onLoaded(final PromoData.PromoCreative creative);
    }

    /**
     * Gives an empty string instead of throwing when the input is null or decoding fails.
     */
    protected static String decodeText (String encoded){
        if (encoded == null) return "";
        try {
            // decode, reverse the result, then decode once more
            buffer.setLength(0);
            buffer.append(Base64Coder.decodeString(encoded));
            buffer = buffer.reverse();
            return Base64Coder.decodeString(buffer.toString());
        } catch (Exception e){
            AdUtils.log("decode error: " + e + "\n source text: " + encoded);
            e.printStackTrace();
            return "";
        }
    }

    /**
     * ignoreCache forces the network path, which the cache path uses when a cached file cannot
     * become a texture, so the bad file is replaced by a fresh download. The callback gets the
     * creative after loading and null when the request fails or the response is null; it is not
     * called on cancel.
     */
    protected static void loadImage(final String imageUrl, final PromoData.PromoCreative creative, final ImageCallback callback, boolean ignoreCache){
        // For a URL ending in /img/p1.png the file is p1.png; with no slash, lastIndexOf gives -1
        // and the whole string is used.
        final String fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);

        if (Gdx.files.local(fileName).exists() && !ignoreCache){
            // Textures need the GL context, so they are created on the render thread.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        Texture texData = new Texture(Gdx.files.local(fileName));

                        creative.image = new Sprite(texData);
                        creative.image.flip(false, true);
                        creative.image.setRegionWidth(texData.getWidth());
                        creative.image.setRegionHeight(texData.getHeight());
                        if (callback != null)
                            callback.onLoaded(creative);
                    } catch (Exception e) {
                        log("load image from cache failed " + e.getMessage());
                        loadImage(imageUrl, creative, callback, true);
                    }
                }
            });
        } else {
            Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.GET);
            httpGet.setUrl(imageUrl);

            httpGet.setTimeOut(10000);

            Gdx.net.sendHttpRequest(httpGet, new Net.HttpResponseListener() {

                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    if (httpResponse != null){
                        try {
                            // If reading the body throws, the callback gets null, as on an HTTP
                            // failure.
                            final byte[] bytes = httpResponse.getResult();

                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Pixmap pixmap;

                                        // If these bytes cannot be decoded, the catch below still
                                        // calls back with the creative, whose image stays as it
                                        // was.
                                        pixmap = new Pixmap(bytes, 0, bytes.length);

                                        Texture texData = new Texture(pixmap);
                                        texData.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

                                        Sprite image = new Sprite(texData);
                                        image.flip(false, true);
                                        image.setSize(texData.getWidth(), texData.getHeight());

                                        creative.image = image;
                                        if (callback != null)
                                            callback.onLoaded(creative);

                                        try {
                                            PixmapIO.writePNG(Gdx.files.local(fileName), pixmap);
                                        } catch (Exception e1){
                                            log("cache image error " + e1.getMessage());
                                        }

                                        // Disposed only after the PNG write, which still reads
                                        // from it.
                                        pixmap.dispose();
                                    } catch (Exception e) {
                                        if (callback != null)
                                            callback.onLoaded(creative);
                                    }

                                }
                            });
                        } catch (Exception e) {
                            failed(e);
                        }

                    } else {
                        if (callback != null)
                            callback.onLoaded(null);
                    }
                }

                @Override
                public void failed(Throwable t) {
                    if (callback != null)
                        callback.onLoaded(null);
                }

                @Override
                public void cancelled() {
                }
            });
        }
    }
}
