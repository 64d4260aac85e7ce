// Stand-in for the ad-config server that AdConfig2 downloads from: for a known app it answers the app's ad
// configuration (on/off, delays, the ad unit ids of the caller's platform and device type, interstitial chances
// and banner places per placement) in the encoding AdConfig2 reads: Base64, reversed, Base64 again. Loopback only.
package servers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdConfigServer extends LoopbackServer {

  /** The system property that AdConfig reads as the ad-config server's address. */
  public static final String PROPERTY = "liner.ad.server";

  /** Each app's configuration by app id, with an "android" and an "ios" block of ad unit ids. */
  public final Map<String, Map<String, Object>> configs = new ConcurrentHashMap<>();
  /** Every request's fields, in order. */
  public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

  public AdConfigServer(int port) throws IOException {
    super(port);
    Map<String, Object> liner = new LinkedHashMap<>();
    liner.put("ad_module_active", 1);
    liner.put("interstitial_delay", 30000);
    liner.put("after_rewarded_delay", 5000);
    liner.put("banner_precache", 1);
    liner.put("banner_time_show", 30000);
    liner.put("banner_time_load", 10000);
    for (String platform : new String[] {"android", "ios"}) {
      Map<String, Object> units = new LinkedHashMap<>();
      for (String device : new String[] {"phone", "tablet"}) {
        for (String kind : new String[] {"banner", "interstitial", "rewarded", "mrec"}) {
          units.put(kind + "_" + device + "_id", "liner-" + platform + "-" + device + "-" + kind);
        }
      }
      liner.put(platform, units);
    }
    liner.put("fullscreen_showing_config", List.of(place("id", "onResume", "chance", "100"), place("id", "game_start", "chance", "100")));
    liner.put("banner_showing_config", new ArrayList<>(List.of(
        place("id", "LEVELPACK_SCREEN", "show", "bottom"), place("id", "LEVEL_SCREEN", "show", "bottom"),
        place("id", "GAME_SCREEN", "show", "bottom"), place("id", "DAILY_CHALLENGE", "show", "top"),
        place("id", "WIN_SCREEN", "show", "none"))));
    liner.put("mrec_showing_config", new ArrayList<>());
    configs.put("liner", liner);
  }

  /** Starts on a free port and points the game at it through {@link #PROPERTY}. */
  public static AdConfigServer start() throws IOException {
    AdConfigServer server = new AdConfigServer(0);
    System.setProperty(PROPERTY, server.url() + "ad.php");
    return server;
  }

  public static Map<String, Object> place(String idKey, String id, String key, String value) {
    Map<String, Object> place = new LinkedHashMap<>();
    place.put(idKey, id);
    place.put(key, value);
    return place;
  }

  /** The config JSON in the ad config's encoding. */
  public static String encode(String json) {
    Base64.Encoder base64 = Base64.getEncoder();
    String once = base64.encodeToString(json.getBytes(StandardCharsets.UTF_8));
    String reversed = new StringBuilder(once).reverse().toString();
    return base64.encodeToString(reversed.getBytes(StandardCharsets.UTF_8));
  }

  @Override
  protected Answer answer(String method, Map<String, String> params) {
    requests.add(params);
    Map<String, Object> config = configs.get(params.get("app_id"));
    if (config == null) return new Answer(404, "text/plain", "");

    // Only the caller's platform block goes out, holding only the ids of its device type.
    Map<String, Object> answer = new LinkedHashMap<>(config);
    String platform = String.valueOf(params.get("software_name")).startsWith("IOS") ? "ios" : "android";
    answer.remove("android");
    answer.remove("ios");
    Map<String, Object> units = new LinkedHashMap<>();
    Object all = config.get(platform);
    if (all instanceof Map) {
      for (Map.Entry<?, ?> e : ((Map<?, ?>) all).entrySet()) {
        if (String.valueOf(e.getKey()).endsWith("_" + params.get("device_type") + "_id")) {
          units.put(String.valueOf(e.getKey()), e.getValue());
        }
      }
    }
    answer.put(platform, units);
    return new Answer(200, "text/plain", encode(json(answer)));
  }
}
