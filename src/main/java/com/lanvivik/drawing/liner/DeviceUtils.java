/*
 * Produces and caches a per-install device identifier, and offers small device and preference
 * helpers. fetchDeviceId first makes sure a fallback id is stored under "alt". It then either
 * answers from the stored "devID" or, on first use, asks Google Play services for the advertising
 * id on a new thread and stores the result. createAltId and createTimestampId build fallback ids
 * hashed through the nested Sha1Hex helper, and the last three methods read the screen size class
 * and read or write default SharedPreferences strings.
 */
package com.lanvivik.drawing.liner;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.lanvivik.drawing.liner.Logger;
import com.lanvivik.drawing.liner.Prefs;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Random;

public class DeviceUtils {



	/**
	 * On the first lookup the callback runs on the worker thread; once an id is stored it runs on
	 * the caller's thread.
	 */
	public static interface IdCallback {
		public void onDeviceId(String deviceId, boolean isLimit);
	}

	/**
	 * Seeded from the clock when the class loads; only createTimestampId draws from it.
	 */
	private static final Random RANDOM = new Random(System.currentTimeMillis());



	public static void fetchDeviceId(final IdCallback callback, final Context context) {
		if (Prefs.getString("alt").isEmpty()) {
			Prefs.putString("alt", createAltId());
		}

		// An empty stored id means no lookup has finished yet, so two calls made before the first
		// thread stores its result each start their own thread.
		if (Prefs.getString("devID").isEmpty()) {

			new Thread() {
				@Override
				public void run() {
					String deviceId;
					boolean isLimit = false;

					try {
							final AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
							isLimit = idInfo.isLimitAdTrackingEnabled();

							// The flag is only stored when the lookup succeeds; the cached branch
							// below reads it back.
							Prefs.putBoolean("is_limit", isLimit);

							if (!isLimit) {
						        deviceId = idInfo.getId();
							} else {
						        // With limited tracking the raw id is not stored; it is passed
						        // through Logger.encode and prefixed with "enc_".
						        deviceId = "enc_".concat(Logger.encode(idInfo.getId()));
							}
					} catch (IOException e) {
						// Each failure path builds a fresh alternate id, which can differ from the
						// one stored under "alt", and isLimit stays false unless it was read
						// before the failure.
						deviceId = createAltId();
						Logger.log("error io: " + e.getMessage());
						e.printStackTrace();
					} catch (GooglePlayServicesNotAvailableException e) {
					    deviceId = createAltId();
					    Logger.log("error gps not available: " + e.getMessage());
					} catch (IllegalStateException e) {
						deviceId = createAltId();
						Logger.log("error illegalstate: " + e.getMessage());
					} catch (GooglePlayServicesRepairableException  e) {
						deviceId = createAltId() ;
						Logger.log("error gps some ... : " + e.getMessage());
					} catch (Exception e) {
						deviceId = createAltId();
						Logger.log("error some ... : " + e.getMessage());
					}

					// Stored before the callback, so any later call takes the cached branch.
					Prefs.putString("devID", deviceId);

					if (callback != null) {
						callback.onDeviceId(deviceId, isLimit);
					}
				}
			}.start();
		} else {
			if (callback != null) {
				callback.onDeviceId(Prefs.getString("devID"), Prefs.getBoolean("is_limit"));
			}
		}
	}

	public static String createAltId() {
		try {
			String identifier = Build.MANUFACTURER + Build.BRAND + Build.MODEL;

			// only the first "wlan0" interface is considered
			for (NetworkInterface netInf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (netInf.getName().equalsIgnoreCase("wlan0")) {
					byte[] bytes = netInf.getHardwareAddress();
					if (bytes != null) {
						final StringBuilder buf = new StringBuilder();
						final char sep = ':';
						for (byte aByte : bytes) {
							// Bytes become unpadded lowercase hex, each followed by a colon, so
							// {0x02, 0xAB} gives "2:ab:", and "2:ab" once the last colon is
							// dropped.
							buf.append(Integer.toHexString(aByte & 0xFF) + sep);
						}

						if (buf.length() > 0) {
							buf.deleteCharAt(buf.length() - 1);
							return "wl:" + Sha1Hex.sha1Hex(identifier + buf.toString());
						}
					}
					break;
				}
			}
		} catch (Exception ex) {
			// ignore it
		}

		// Reached when there is no wlan0, its address is null or empty, or anything throws; unlike
		// the wl: id, this one differs on every call.
		return "ts:" + createTimestampId();
	}

	public static String createTimestampId() {
		String identifier = Build.MANUFACTURER + Build.BRAND + Build.MODEL;
		// The millisecond count and the Gaussian sample are added as numbers before the model text
		// is joined, e.g. 1000 + 0.25 yields "1000.25".
		return Sha1Hex.sha1Hex(System.currentTimeMillis() + RANDOM.nextGaussian() + identifier);
	}

	static class Sha1Hex {
		protected final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

		/**
		 * Returns 40 uppercase hex characters of the UTF-8 SHA-1 digest, or the input unchanged if
		 * the algorithm or charset is unavailable.
		 */
		static String sha1Hex (String input) {
			try {
				MessageDigest mDigest = MessageDigest.getInstance("SHA-1");
				byte[] result = mDigest.digest(input.getBytes("UTF-8"));
				return toHex(result);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return input;
		}

		protected static String toHex(byte[] buf) {
			char[] result = new char[2*buf.length];

			for (int i = 0; i < buf.length; i++) {
				// Masking maps a negative byte into 0..255, e.g. -1 becomes 255 and is written
				// "FF", high nibble first.
				int j = buf[i] & 0xFF;
				result[2*i] = HEX_DIGITS[j >>> 4];
				result[2*i+1] = HEX_DIGITS[j & 0x0F];
			}

			return new String(result);
		}
	}

    public static boolean isTablet(Context context) {
    	// Only the size bits of screenLayout are compared, so both large and xlarge screens count.
    	return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
    public static void putPref(Context context, String key, String val) {
    	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    	SharedPreferences.Editor editor = sharedPreferences.edit();
    	
    	editor.putString(key, val);
    	// commit writes synchronously, and its success result is ignored.
    	editor.commit();
    }
    
    public static String getPref(Context context, String key) {
    	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    	// A missing key comes back as an empty string.
    	return sharedPreferences.getString(key, "");
    }
	
}
