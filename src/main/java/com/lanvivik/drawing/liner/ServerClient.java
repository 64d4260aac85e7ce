/*
 * Posts form-encoded requests through libGDX's Net and hands each parsed reply to a listener. The
 * install and confirm calls choose their action name by platform. A confirm stores its arguments
 * in Prefs on the first call and resends the stored values until a reply with success 1 sets
 * confirm_end, after which resendStatus posts its own parameters instead. A reply becomes INVALID
 * when it cannot be parsed, VALID_FAIL when success is 0, and VALID_SUCCESS otherwise, while a
 * network failure gives INTERNET_ERROR.
 */
package com.lanvivik.drawing.liner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.lanvivik.drawing.liner.Logger;
import com.lanvivik.drawing.liner.Prefs;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Every request is a form POST to GameApp.serverUrl. Listeners always run on the libGDX app
 * thread.
 */
public class ServerClient {

  public interface ResponseListener {
    void onResponse(ServerResponse res);
  }

  /**
   * Sent without device fields; iPhone uses "install", and every other platform uses
   * "install_new".
   */
  public static void sendInstall(ResponseListener listener, String guid) {
    HashMap<String, String> params = new HashMap<>();
    if (GameApp.platform == GameApp.Platform.IPHONE) {
      params.put("action", "install");
    }
    else {
      params.put("action", "install_new");
    }
    params.put("guid", guid);

    postRequest(GameApp.serverUrl, listener, params, false);
  }

  /**
   * Returns at once after confirmation ends. Arguments are saved only on the first call, and later
   * calls resend the saved values, so if the first call stored gdpr true, a later call with false
   * still sends "true".
   */
  public static void sendConfirm(boolean gdpr, String mopubTime, String serverTime) {
    if (Prefs.getBoolean("confirm_end")) return;
    if (!Prefs.getBoolean("confirm_start")) {
      Prefs.putString("mopub_time", mopubTime);
      Prefs.putString("server_time", serverTime);
      Prefs.putBoolean("gdpr", gdpr);

      Prefs.putBoolean("confirm_start", true);
    }

    HashMap<String, String> params = new HashMap<>();
    if (GameApp.platform == GameApp.Platform.IPHONE) {
      params.put("action", "confirm");
    }
    else {
      params.put("action", "confirm_new");
    }
    params.put("guid", Prefs.getString("guid"));
    params.put("gdpr", "" + Prefs.getBoolean("gdpr"));
    params.put("mopub_time", Prefs.getString("mopub_time"));
    params.put("server_time", Prefs.getString("server_time"));
    postRequest(GameApp.serverUrl, new ResponseListener() {
      @Override
      public void onResponse(ServerResponse res) {
        // Only a VALID_SUCCESS reply whose success is 1 ends confirmation. Any other reply, or an
        // exception while reading it, leaves confirm_end unset, so the next sendConfirm or
        // resendStatus tries again.
        if (res != null) {
          if (res.status == ResponseStatus.VALID_SUCCESS) {
            try {
              if (res.json.get("success") != null && res.json.getInt("success") == 1) {
                Prefs.putBoolean("confirm_end", true);
              }
            }
            catch (Exception ignored) {
            }
          }
        }
      }
    }, params, true);
  }

  /**
   * Until confirmation ends, the given listener and params go unused, and a confirm is sent in
   * their place.
   */
  public static void resendStatus(ResponseListener listener, HashMap<String, String> params) {
    if (!Prefs.getBoolean("confirm_end")) {
      sendConfirm(Prefs.getBoolean("gdpr"), Prefs.getString("mopub_time"), Prefs.getString("server_time"));
    }
    else {
      postRequest(GameApp.serverUrl, listener, params, true);
    }
  }
  
  /**
   * Creates the shared instance on first use; every static helper posts through it.
   */
  public static void postRequest(String url, ResponseListener listener, HashMap<String, String> params, boolean sendDeviceParams) {
    if (instance == null) {
      instance = new ServerClient();
    }
    instance.executePost(url, listener, params, sendDeviceParams);
  }

  public enum ResponseStatus {
    INVALID,
    VALID_SUCCESS,
    VALID_FAIL,
    INTERNET_ERROR,
    CANCEL
  }

  public static class ServerResponse {
    public JsonValue json;
    public boolean show;
    public String message;
    public ResponseStatus status;

    /**
     * Sets the default message by status. VALID_SUCCESS keeps "" and show false unless
     * parseResponse overwrites them.
     */
    public ServerResponse(JsonValue serverJSON, ResponseStatus status) {
      this.json = serverJSON;
      this.status = status;

      this.show = false;
      this.message = "";

      switch (status) {
        case VALID_FAIL:
        case INTERNET_ERROR:
        case INVALID:
          this.message = LocaleStrings.internetErrorText;
          break;
        case CANCEL:
          this.message = "Canceled Request";
          break;
      }
    }
  }

  private static ServerClient instance;

  public void executePost(String url, final ResponseListener listener, HashMap<String, String> params, boolean sendDeviceParams) {
    Net.HttpRequest request = new Net.HttpRequest("POST");
    request.setUrl(url);
    request.setHeader("Accept", "application/json");
    request.setHeader("Content-Type", "application/x-www-form-urlencoded");
    // 15000 ms is a 15-second timeout.
    request.setTimeOut(15000);

    if (params == null) {
      params = new HashMap<>();
    }

    // Device fields are written into the passed map itself, so a caller's map gains them.
    if (sendDeviceParams) {
      addDeviceParams(params);
    }

    // Pairs are joined in HashMap order, each value URL-encoded (a space as %20). For example
    // {a=1, b=x y} gives "a=1&b=x%20y&".
    String query = "";
    for (Map.Entry<String, String> e : params.entrySet()) {
      query += e.getKey() + "=" + URLEncoder.encode(String.valueOf(e.getValue())).replace("+", "%20") + "&";
    }
    // Drops the trailing "&", so "a=1&b=x%20y&" becomes "a=1&b=x%20y".
    query = query.substring(0, query.length() - 1);
    Logger.log("request\n" + params.toString());

    request.setContent(query);

    Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
      @Override
      public void handleHttpResponse(Net.HttpResponse httpResponse) {
        if (httpResponse != null) {
          // The body is read on the network thread, while parsing and the listener run on the app
          // thread. If reading throws, the listener gets an internet error, as on a failed request.
          try {
            final String res = httpResponse.getResultAsString();
            Gdx.app.postRunnable(new Runnable() {
              @Override
              public void run() {
                final ServerResponse response = parseResponse(res);

                if (listener != null) {
                  listener.onResponse(response);
                }
              }
            });
          }
          catch (Exception e) {
            failed(e);
          }
        }
      }

      @Override
      public void failed(final Throwable t) {
        Gdx.app.postRunnable(new Runnable() {
          @Override
          public void run() {
            Logger.log("http failed: " + t.getMessage());
            if (listener != null) {
              listener.onResponse(new ServerResponse(new JsonValue(JsonValue.ValueType.nullValue), ResponseStatus.INTERNET_ERROR));
            }
          }
        });
      }

      @Override
      public void cancelled() {

      }
    });
  }

  private ServerResponse parseResponse(String res) {
    Logger.log("answer\n" + res);
    try {
      JsonReader parser = new JsonReader();
      JsonValue serverJSON = parser.parse(res);

      // Only an explicit success of 0 counts as failure; a reply with no success key counts as
      // success.
      if (serverJSON.get("success") != null && serverJSON.getInt("success") == 0) {

        ServerResponse serverResponse = new ServerResponse(serverJSON, ResponseStatus.VALID_FAIL);
        // show is true only when the show field equals 1.
        serverResponse.show = serverJSON.get("show") == null ? false : serverJSON.getInt("show") == 1;
        serverResponse.message = serverJSON.getString("message");
        return serverResponse;
      }

      else {
        ServerResponse serverResponse = new ServerResponse(serverJSON, ResponseStatus.VALID_SUCCESS);

        // Message and show are optional on success; if reading them throws, the response keeps
        // whatever was already set.
        try {
          serverResponse.message = serverJSON.getString("message");
          serverResponse.show = serverJSON.get("show") == null ? false : serverJSON.getInt("show") == 1;
        }
        catch (Exception ignored) {
        }

        return serverResponse;
      }
    }
    catch (Exception e) {
      Logger.log(e.getMessage());
      Logger.log("server answer\n==============================");
      Logger.log(res);
      Logger.log("==============================\nend server answer");
      // Any parse error, including a body that is not JSON, is logged with the raw text and
      // returned as INVALID with a null JsonValue.
      return new ServerResponse(new JsonValue(JsonValue.ValueType.nullValue), ResponseStatus.INVALID);
    }
  }

  /**
   * Fills the given map and returns that same map. appid is always "liner", while the other values
   * come from AppConfig.
   */
  private static HashMap<String, String> addDeviceParams(HashMap<String, String> params) {
    params.put("advertising_id", AppConfig.advertisingId);
    params.put("isLimitAdTrackingEnabled", AppConfig.limitAdTracking ? "1" : "0");
    params.put("locale", AppConfig.locale);
    params.put("app_ver", AppConfig.appVersion);
    params.put("alt_id", AppConfig.altId);
    params.put("store", AppConfig.store);
    params.put("device", AppConfig.device);
    params.put("model", AppConfig.model);
    params.put("brand", AppConfig.brand);
    params.put("os", AppConfig.os);
    params.put("appid", "liner");
    params.put("package_name", AppConfig.bundleId);
    return params;
  }
}
