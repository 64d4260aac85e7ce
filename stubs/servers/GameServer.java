// Stand-in for the line game's own server, the address ServerClient posts its forms to: it registers installs,
// tells whether GDPR applies, takes the consent confirm, answers a session start with the remote game settings
// (and debug mode for the devices listed as debug devices), and records level events. Loopback only.
package servers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer extends LoopbackServer {

  /** The system property that GameLauncher reads as the game server's address. */
  public static final String PROPERTY = "liner.game.server";

  /** Whether this server's users are under GDPR (a real server decides it by the caller's region). */
  public volatile boolean gdprRegion;
  /** The remote settings a session start hands out, under the names the game reads. */
  public final Map<String, Object> settings = new ConcurrentHashMap<>();
  /** Advertising ids or alt ids of the devices that get debug mode. */
  public final Set<String> debugDevices = Collections.synchronizedSet(new HashSet<String>());
  /** Every accepted request's fields, in order. */
  public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

  private final Map<String, Map<String, String>> installs = new ConcurrentHashMap<>();

  public GameServer(int port) throws IOException {
    super(port);
    Map<String, Object> fairy = new LinkedHashMap<>();
    fairy.put("timingBonusInterval", 30000);
    fairy.put("timingBonusShowTime", 7000);
    fairy.put("fairy_show_time", 60000);
    fairy.put("fairy_show_time_fast", 40000);
    fairy.put("fairy_request_time", 35000);
    settings.put("fairy_config", fairy);
    settings.put("banner_cover", 0);
    settings.put("prize_fairy_hint", 2);
    settings.put("prize_daily_hint", 1);
    settings.put("price_for_win", 10);
    settings.put("prize_rewarded_hint", 1);
    settings.put("initial_hint", 2);
  }

  /** Starts on a free port and points the game at it through {@link #PROPERTY}. */
  public static GameServer start() throws IOException {
    GameServer server = new GameServer(0);
    System.setProperty(PROPERTY, server.url());
    return server;
  }

  /** The fields of the accepted requests with this action. */
  public List<Map<String, String>> requests(String action) {
    List<Map<String, String>> found = new ArrayList<>();
    synchronized (requests) {
      for (Map<String, String> request : requests) {
        if (action.equals(request.get("action"))) found.add(request);
      }
    }
    return found;
  }

  @Override
  protected Answer answer(String method, Map<String, String> params) {
    String action = String.valueOf(params.get("action"));
    Map<String, Object> reply = new LinkedHashMap<>();
    String guid = params.get("guid");
    switch (action) {
      case "install":
      case "install_new":
        if (guid == null || guid.isEmpty()) return fail("guid missing");
        Map<String, String> install = installs.get(guid);
        if (install == null) {
          install = new ConcurrentHashMap<>();
          install.put("gdpr", gdprRegion ? "1" : "0");
          installs.put(guid, install);
        }
        reply.put("gdpr", Integer.parseInt(install.get("gdpr")));
        break;
      case "confirm":
      case "confirm_new":
        if (guid == null || !installs.containsKey(guid)) return fail("unknown install");
        installs.get(guid).putAll(params);
        break;
      case "session_start":
        reply.putAll(settings);
        boolean debug = debugDevices.contains(params.get("advertising_id")) || debugDevices.contains(params.get("alt_id"));
        reply.put("need_debug", debug ? 1 : 0);
        break;
      case "game":
      case "daily_start":
      case "daily_finish":
      case "month_finished":
        break;
      default:
        return fail("unknown action " + action);
    }
    requests.add(params);
    Map<String, Object> answer = new LinkedHashMap<>();
    answer.put("success", 1);
    answer.putAll(reply);
    return new Answer(200, "application/json", json(answer));
  }

  private static Answer fail(String message) {
    Map<String, Object> answer = new LinkedHashMap<>();
    answer.put("success", 0);
    answer.put("show", 0);
    answer.put("message", message);
    return new Answer(200, "application/json", json(answer));
  }
}
