/*
 * Builds a small device description from a fixed platform name, a screen aspect read from the
 * context's configuration, and hex digests of identifiers. Field initializers run before the
 * constructor body, which then sets screenSize. Each digest goes through digestHex, which encodes
 * the text as UTF-8, hashes it and renders fixed-width hex, logging and yielding null on any
 * failure.
 */
package com.pelderix.device;

import android.content.Context;
import android.content.res.Configuration;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

public class DeviceId {
    public DeviceId(Context context) {
        screenSize = layoutName(context.getResources().getConfiguration().screenLayout);
    }
    //OS name
    public String platform = platformName();

    public String serialHash = sha1OrNull(null);

    public String macHash = hashMacAddress(null);

    //screen aspect: "normal", "long" or null
    public String screenSize;

    private String platformName() {
        return "android";
    }

    private String layoutName(int layout) {
        String screen;
        // Only the long-layout bits count; any other masked value, such as undefined, gives null.
        switch (layout & Configuration.SCREENLAYOUT_LONG_MASK) {
            case Configuration.SCREENLAYOUT_LONG_NO:
                screen = "normal";
                break;
            case Configuration.SCREENLAYOUT_LONG_YES:
                screen = "long";
                break;
            default:
                screen = null;
                break;
        }
        return screen;
    }


    private static String sha1Hex(String value) {
        return digestHex(value, "SHA-1");
    }

    private static String md5Hex(String value) {
        return digestHex(value, "MD5");
    }

    private String sha1OrNull(String value) {
        // Null passes through unhashed instead of failing inside digestHex.
        return value == null ? null : sha1Hex(value);
    }

    private static String digestHex(String value, String algorithm) {
        String hex;
        try {
        byte[] bytes = value.getBytes("UTF-8");
        MessageDigest digester = MessageDigest.getInstance(algorithm);
        digester.update(bytes, 0, bytes.length);
        hex = toHex(digester.digest());
        
        } catch (Exception e) {ErrorLogger.log(e.getMessage()); hex = null;}

        return hex;
    }

    // Zero-padded lowercase hex, two characters per byte
    private static String toHex(byte[] digest) {
        // Signum 1 reads the bytes as positive, so a high first bit never yields a minus sign.
        BigInteger bi = new BigInteger(1, digest);
        // A 20-byte SHA-1 digest gives "%040x", keeping leading zeros.
        String fmt = String.format(Locale.US, "%%0%dx", (digest.length << 1));
        return String.format(Locale.US, fmt, bi);
    }

    private String hashMacAddress(String value) {
        String hashedMacAddress = null;
        switch (value == null ? 0 : 1) {
            // Colons are stripped first, so "aa:bb" and "aabb" hash alike.
            case 1: hashedMacAddress = md5Hex(value.replaceAll(":", ""));
        }

        return hashedMacAddress;
    }
}
