/*
 * Hosts the libGDX game in an Android activity and gives the game the platform services it calls
 * back into: analytics, ads, billing, consent, toasts, email and vibration. onCreate builds the
 * game view inside a FrameLayout, starts MoPub initialization and loads the banner and start ads
 * of the separate ad managers. initPlatform, reached through PlatformServices, reads app info,
 * sets up billing and reports the install to the server, and isReady turns true once both MoPub
 * and the install check have finished. After the consent choice, setConsentGranted runs
 * initAfterConsent, which starts analytics, sets the default ad unit ids and starts the session.
 * preloadAds then swaps in server ad ids and rebuilds the interstitial, rewarded and banner ads on
 * the UI thread. gameState.paused is set when the remove-ads purchase is found, and
 * showInterstitial, showBanner and preloadAds all check it.
 */
package com.lanvivik.drawing.liner;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.ironsource.mediationsdk.IronSource;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.onedraw.single.stroke.oneline.puzzle.R;
import com.lanvivik.drawing.liner.ads.AdConfig;
import com.lanvivik.drawing.liner.ads.AdConfig2;
import com.lanvivik.drawing.liner.ads.AdListener2;
import com.lanvivik.drawing.liner.ads.Banner;
import com.lanvivik.drawing.liner.ads.AdUtils;
import com.lanvivik.drawing.liner.ads.BannerSwapper;
import com.lanvivik.drawing.liner.billing.BillingHelper;
import com.lanvivik.drawing.liner.billing.BillingResult;
import com.lanvivik.drawing.liner.billing.Inventory;
import com.lanvivik.drawing.liner.billing.Purchase;
import com.lanvivik.drawing.liner.interfaces.PlatformServices;
import com.lanvivik.drawing.liner.interfaces.ScreenCallbacks;
import com.lanvivik.drawing.liner.screens.BaseScreen;
import com.lanvivik.drawing.liner.push.MessageNotification;
import com.lanvivik.drawing.liner.Logger;
import com.lanvivik.drawing.liner.Prefs;
import com.lanvivik.single.stroke.drawing.puzzle.SharedPreUtil;
import com.lanvivik.single.stroke.drawing.puzzle.SplashActivity;
import com.puzzle.stroke.oneline.BannerAdManager;
import com.puzzle.stroke.oneline.MyGameApplication;
import com.puzzle.stroke.oneline.PromptAdManager;
import com.puzzle.stroke.oneline.StartAdManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import com.badlogic.gdx.graphics.Color;

/**
 * The activity is also the game's ad listener, screen callback target and platform service
 * provider, so gameState holds it as both eventTracker and purchases.
 */
public class GameLauncher extends AndroidApplication implements AdListener2, ScreenCallbacks, PlatformServices {

	private BillingHelper billingHelper;
	private GameApp gameState;
	private MoPubInterstitial interstitialAd;
	private Banner bannerView;
	/**
	 * The ad unit ids are static, so they outlive one activity instance; applyAdConfig sets
	 * defaults and preloadAds overwrites each one with a non-empty server id.
	 */
	private static String rewardedAdUnit;
	private static String interstitialAdUnit;
	private static String bannerAdUnit;
	/**
	 * Placement passed to the last showInterstitial call that actually showed an ad; the shown and
	 * click callbacks report it.
	 */
	private String adPlacement;
	private FrameLayout rootLayout;
	private BannerSwapper bannerSwapper;
	/**
	 * Set by handleBonusIntent when the bonus extra is present and read by initAnalytics for
	 * PUSH_TYPE_ID; being static, it stays true for later activity instances in the same process.
	 */
	private static boolean launchedByPush;

	/**
	 * Container handed to BannerAdManager in onCreate; it is separate from bannerView, which is
	 * added to rootLayout instead.
	 */
	RelativeLayout mBannerContainer;

	/**
	 * Creates the container that hosts the banner ads.
	 */
	private void initView() {
		mBannerContainer = null;
		mBannerContainer = new RelativeLayout(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mBannerContainer.setLayoutParams(params);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// addContentView puts the container on top of the game view and applies params1 (full
		// width, height wrapping its content).
		addContentView(mBannerContainer, params1);
	}

	/**
	 * Records the first launch time once: while the "first" flag reads true the current time is
	 * stored as firstStartTime and the flag is cleared, so later launches keep the first value.
	 */
	private void saveTime(){
		boolean isFirst = SharedPreUtil.getBoolean(this, "first");
		//安装时间
		long firstStartTime = System.currentTimeMillis();
		if (isFirst) {
			SharedPreUtil.put(this, "firstStartTime", firstStartTime);
			SharedPreUtil.put(this, "first", false);
		}
	}

	private void initAd(){
	}

	/**
	 * 当前activity,便于插屏，激励，广告展示
	 */
	private void saveActivity() {
		MyGameApplication.setActivity(this);
	}

	/**
	 * Order matters here: gameState must exist before initializeForView, and rootLayout must be
	 * the content view before initView adds the banner container over it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Handler on the main looper; the interstitial and rewarded failure callbacks use it to
		// schedule their delayed reloads.
		handler = new Handler(getMainLooper());
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.disableAudio = true;

		detectLocale();

		gameState = new GameApp(GameApp.Platform.ANDROID);
		gameState.eventTracker = this;
		// initAnalytics logs the open event only when eventTracker is set, which this assignment
		// ensures.
		gameState.purchases = this;

		GameApp.removeAdsSku = "and_oneline_remove_ads";
		// Same SKU array that initBilling assigns again and uses to size prizeTexts.
		GameApp.hintTexts = unlockPackSkus;
		// Reads the server address from a system property, with an empty string when it is not
		// set.
		GameApp.serverUrl = System.getProperty("liner.game.server", "");
		GameApp.storeUrl = "https://play.google.com/store/apps/details?id=com.pixel.art.coloring.color.number";

		View gameView = initializeForView(gameState, config);
		rootLayout = new FrameLayout(this);
		rootLayout.addView(gameView);

		setContentView(rootLayout);

		Analytics.setContext(this);

		// Initialization is asynchronous; sdkInitialized may only turn true later in the listener,
		// which isReady waits for.
		initMoPub();

		initView();
		saveActivity();
		initAd();
		saveTime();
		SplashActivity.initIcon(GameLauncher.this);

		// mBannerContainer must already exist here, which is why initView runs first.
		BannerAdManager.loadGlBannerAd(this, mBannerContainer);
		StartAdManager.showAdStart(this);
	}

	/**
	 * Fills AppConfig with version, package, device class and OS, falling back to 1.0.0 when the
	 * package lookup fails. The advertising id arrives later through the fetchDeviceId callback,
	 * so advertisingId, limitAdTracking and altId stay unset until that callback fires.
	 */
	private void loadAppInfo() {
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			AppConfig.appVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			AppConfig.appVersion = "1.0.0";
		}
		AppConfig.bundleId = getPackageName();
		AppConfig.device = DeviceUtils.isTablet(this) ? "tablet" : "phone";
		AppConfig.model = Build.DEVICE;
		AppConfig.os = "Android" + Build.VERSION.RELEASE;
		AppConfig.brand = Build.BRAND;
		AppConfig.store = "google_play";
		DeviceUtils.fetchDeviceId(new DeviceUtils.IdCallback() {
			@Override
			public void onDeviceId(String advertisingId, boolean limitAdTracking) {
				AppConfig.altId = Prefs.getString("alt");
				AppConfig.advertisingId = advertisingId;
				AppConfig.limitAdTracking = limitAdTracking;
			}
		}, this );

		GameApp.rateUrl = "market://details?id=" + getPackageName();
	}

	/**
	 * Thirty pack SKUs numbered 01 to 30; initBilling gives each the same price text, so
	 * prizeTexts has thirty entries too.
	 */
	private static final String[] unlockPackSkus = new String[]   	{    "and_oneline_unlock_pack_01", "and_oneline_unlock_pack_02", "and_oneline_unlock_pack_03", "and_oneline_unlock_pack_04", "and_oneline_unlock_pack_05", "and_oneline_unlock_pack_06", "and_oneline_unlock_pack_07", "and_oneline_unlock_pack_08", "and_oneline_unlock_pack_09", "and_oneline_unlock_pack_10", "and_oneline_unlock_pack_11", "and_oneline_unlock_pack_12", "and_oneline_unlock_pack_13", "and_oneline_unlock_pack_14", "and_oneline_unlock_pack_15", "and_oneline_unlock_pack_16", "and_oneline_unlock_pack_17", "and_oneline_unlock_pack_18", "and_oneline_unlock_pack_19", "and_oneline_unlock_pack_20", "and_oneline_unlock_pack_21", "and_oneline_unlock_pack_22", "and_oneline_unlock_pack_23", "and_oneline_unlock_pack_24", "and_oneline_unlock_pack_25", "and_oneline_unlock_pack_26", "and_oneline_unlock_pack_27", "and_oneline_unlock_pack_28", "and_oneline_unlock_pack_29", "and_oneline_unlock_pack_30"}
	;
	private PersonalInfoManager personalInfoManager;
	/**
	 * Set either in the MoPub init callback or right after initializeSdk; isReady needs it and
	 * installChecked together.
	 */
	private boolean sdkInitialized = false;
	private boolean installChecked = false;
	/**
	 * Holds the start time until the init callback replaces it with the elapsed time.
	 */
	private long mopubInitTimeMillis;
	/**
	 * Holds the install request's start time until the response replaces it with the elapsed time.
	 */
	private long serverCheckTimeMillis;

	/**
	 * Starts MoPub with a list of rewarded-video adapter class names; the listener stores how long
	 * initialization took and picks up the personal information manager that needsConsent and
	 * initAfterConsent use.
	 */
	private void initMoPub() {
		List<String> adNetworkConfigs = new ArrayList<>();

		adNetworkConfigs.add("com.mopub.mobileads.VungleRewardedVideo.java");
		adNetworkConfigs.add("com.mopub.mobileads.AppLovinRewardedVideo.java");
		adNetworkConfigs.add("com.mopub.mobileads.FacebookRewardedVideo.java");
		adNetworkConfigs.add("com.mopub.mobileads.GooglePlayServicesRewardedVideo.java");
		adNetworkConfigs.add("com.mopub.mobileads.InneractiveRewardedVideoForMopub.java");
		adNetworkConfigs.add("com.mopub.mobileads.IronSourceRewardedVideo.java");
		adNetworkConfigs.add("com.mopub.mobileads.MillennialRewardedVideo.java");

		final SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder("YOUR_MOPUB_INIT_AD_UNIT_ID")
				.withNetworksToInit(adNetworkConfigs)
				.build();

		mopubInitTimeMillis = System.currentTimeMillis();
		MoPub.initializeSdk(this, sdkConfiguration, new SdkInitializationListener() {
			@Override
			public void onInitializationFinished() {
				// Example: a start of 10,000 ms and a finish of 12,500 ms gives 2,500 ms, which
				// integer division stores as "2" seconds in mopub_time.
				mopubInitTimeMillis = System.currentTimeMillis() - mopubInitTimeMillis;
				DeviceUtils.putPref(GameLauncher.this, "mopub_time", mopubInitTimeMillis/1000 + "");

				personalInfoManager = MoPub.getPersonalInformationManager();
				sdkInitialized = true;
				/* The MoPub SDK is initialized, so you may start loading ads. */
			}
		});
		// If the SDK already reports itself initialized right after the call, the flag and manager
		// are set at once instead of waiting for the callback.
		this.sdkInitialized = MoPub.isSdkInitialized();
		if (sdkInitialized) {
			personalInfoManager = MoPub.getPersonalInformationManager();
		}
	}

	/**
	 * Starts the analytics libraries, then logs one APPLICATION_OPEN event marked as a cold
	 * launch, with PUSH_TYPE_ID "local" after a push launch and "empty" otherwise. Exceptions from
	 * the event are swallowed, so initAfterConsent still goes on to the ad config.
	 */
	private void initAnalytics() {
		String flurryKey = "YOUR_FLURRY_API_KEY";
		String appsFlyerKey = "YOUR_APPSFLYER_DEV_KEY";
		String appsFlyerId = "YOUR_APPSFLYER_APP_ID";

		Analytics.initFlurryAndFabric(this, flurryKey);
		Analytics.initFirebase(this);
		Analytics.initAppsFlyer(this.getApplication(), appsFlyerKey, appsFlyerId);
		try {
			if (gameState.eventTracker != null) {
				HashMap<String, String> params = new HashMap<>();
				params.put("LAUNCH_TYPE", "COLD");
				params.put("PUSH_TYPE_ID", launchedByPush ? "local" : "empty");
				gameState.eventTracker.logEvent("APPLICATION_OPEN", params, false);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Sets the default ad unit ids, which preloadAds later replaces with any non-empty ids from
	 * the server config. Registering the rewarded listener last means it is in place before
	 * preloadAds or loadRewardedVideo can request a rewarded video.
	 */
	private void applyAdConfig() {
		// Tablets and phones get different defaults; an empty id stays in use unless preloadAds
		// later finds a non-empty server id for it.
		if (AppConfig.tablet) {
			rewardedAdUnit = "";
			interstitialAdUnit = "YOUR_MOPUB_TEST_INTERSTITIAL_AD_UNIT_ID";
			bannerAdUnit = "YOUR_MOPUB_TEST_BANNER_AD_UNIT_ID";
		} else {
			rewardedAdUnit = "";
			interstitialAdUnit = "";
			bannerAdUnit = "YOUR_MOPUB_BANNER_AD_UNIT_ID";
		}

		AdConfig.appId = "liner";
		AdConfig.appVersion = AppConfig.appVersion;
		AdConfig.packageName = AppConfig.bundleId;
		AdConfig.deviceType = AppConfig.tablet ? "tablet" : "phone";
		// The advertising id comes from the stored devID pref, not from AppConfig.advertisingId.
		AdConfig.advertisingId = Prefs.getString("devID");
		AdConfig.altId = AppConfig.altId;
		AdConfig.limitAdTracking = AppConfig.limitAdTracking;
		AdConfig.softwareName = "Android" + Build.VERSION.RELEASE;
		AdConfig.orientation = "port";
		// The ad-config server's address is a setting (the stand-in server on loopback sets it).
		AdConfig.adServerUrl = System.getProperty("liner.ad.server", AdConfig.adServerUrl);

		gameState.adManager.setLogging(GameApp.debugMode);
		// The ad manager reports back through this activity's AdListener2 methods.
		gameState.adManager.attachListener(this);

		MoPubRewardedVideos.setRewardedVideoListener(rewardedListener);
	}

	/**
	 * Set when the install response has gdpr equal to 1, when reading that field throws, or when
	 * the request does not succeed; later launches restore it from the under_gdpr pref.
	 */
	private static boolean underGdpr;
	/**
	 * Set only when the install request does not return VALID_SUCCESS; needsConsent and
	 * setConsentGranted treat it like a GDPR signal.
	 */
	private static boolean gdprConsentDenied;
	/**
	 * Reports to the server whether GDPR applies, with the stored MoPub and server timings, then
	 * starts analytics, ad config and the session in that order. GDPR counts as applying if MoPub
	 * says so or underGdpr is set; if that check throws, underGdpr alone decides.
	 */
	private void initAfterConsent() {
		try {
			if ((personalInfoManager != null && personalInfoManager.gdprApplies()) || underGdpr) {
				ServerClient.sendConfirm(true, DeviceUtils.getPref(this, "mopub_time"), DeviceUtils.getPref(this, "server_time"));
			} else {
				ServerClient.sendConfirm(false, DeviceUtils.getPref(this, "mopub_time"), DeviceUtils.getPref(this, "server_time"));
			}
		} catch (Exception e) {
			ServerClient.sendConfirm(underGdpr, DeviceUtils.getPref(this, "mopub_time"), DeviceUtils.getPref(this, "server_time"));
		}
		initAnalytics();
		applyAdConfig();
		gameState.sendSessionStart();
	}

	/**
	 * Builds a language-country tag such as "en-US" from the first locale on API 24 and later, or
	 * the single configuration locale before that. An empty country gives a tag ending in a dash,
	 * such as "en-".
	 */
	private void detectLocale() {
		Locale locale;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			locale = getResources().getConfiguration().getLocales().get(0);
		} else {
			locale = getResources().getConfiguration().locale;
		}
		String country = locale.getCountry();
		GameApp.localeTag = locale.getLanguage() + "-" + country;
	}

	/**
	 * Reads the bonus extra from the launch or new intent. When it is true, the interstitial is
	 * marked as shown, launch_by_push is logged and launchedByPush is set for the open event.
	 */
	private void handleBonusIntent(Bundle extras) {
		GameApp.localPushPending = extras.getBoolean("bonus", false);
		if (GameApp.localPushPending) {
			try {
				if (gameState != null && gameState.adManager != null) {
					gameState.adManager.markInterstitialShown();
				}
			} catch (Exception e) {

			}

			logEvent("launch_by_push", null, false);
			launchedByPush = true;
		}
		extras.putBoolean("bonus", false);
	}

	/**
	 * Second stage of startup: app info, log level, billing, push extras, screen flag, GUID and
	 * the install report. isReady stays false until installChecked is set, either at once when the
	 * install pref is already stored or when the server answers.
	 */
	@Override
	public void initPlatform() {
		loadAppInfo();

		if (!GameApp.debugMode) {
			Gdx.app.setLogLevel(Application.LOG_NONE);
		}

		initBilling();
		if (getIntent() != null && getIntent().getExtras() != null) {
			final Bundle extras = getIntent().getExtras();
			handleBonusIntent(extras);
		}
		// If remove-ads is already known as owned, fitsScreen is cleared before it is saved as
		// large_screen.
		if (gameState.paused) {
			GameApp.fitsScreen = false;
		}
		Prefs.putBoolean("large_screen", GameApp.fitsScreen);
		// The GUID is created once and then reused: a timestamp-based id is hashed and cut to its
		// first 50 characters, so Logger.hash must return at least 50 characters.
		if (Prefs.getString("guid").isEmpty()) {
			GameApp.guid = Logger.hash(DeviceUtils.createTimestampId()).substring(0,50);
			Prefs.putString("guid", GameApp.guid);
		} else {
			GameApp.guid = Prefs.getString("guid");
		}
		// The install request is sent on each launch until one response arrives; that response
		// writes the install and under_gdpr prefs, so later launches take the else branch.
		if (!Prefs.getBoolean("install")) {
			serverCheckTimeMillis = System.currentTimeMillis();
			ServerClient.sendInstall(new ServerClient.ResponseListener() {
				@Override
				public void onResponse(ServerClient.ServerResponse response) {
					installChecked = true;
					Prefs.putBoolean("install", true);

					serverCheckTimeMillis = System.currentTimeMillis() - serverCheckTimeMillis;
					DeviceUtils.putPref(GameLauncher.this, "server_time", serverCheckTimeMillis/1000 + "");

					// A failed request, and any exception while reading the gdpr field, both count
					// as GDPR applying.
					if (response.status == ServerClient.ResponseStatus.VALID_SUCCESS) {
						try {
							if (response.json.has("gdpr") && response.json.getInt("gdpr") == 1) {
								underGdpr = true;
							}
						} catch (Exception exc) {
							underGdpr = true;
						}
					} else {
						gdprConsentDenied = true;
						underGdpr = true;
					}
					Prefs.putBoolean("under_gdpr", underGdpr);
				}
			}, GameApp.guid);
		} else {
			installChecked = true;
			underGdpr = Prefs.getBoolean("under_gdpr");
		}
	}

	@Override
	public void logEvent(String eventId, HashMap<String, String> params, boolean isSession) {
		Analytics.logEvent(eventId, params, isSession);
	}

	@Override
	public void logEvent(String name) {
		Analytics.logEvent(name);

	}

	@Override
	public void sendEmail(String address, String subject, String text) {
		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("plain/text");
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		email.putExtra(Intent.EXTRA_SUBJECT, subject);
		email.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(email, "Send mail..."));
	}

	@Override
	public void showToast(final String msg) {
		// Posted to the UI thread because game calls arrive on the render thread and a toast needs
		// a looper thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(GameLauncher.this,msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public boolean isNativeRateAvailable() {
		return false;
	}

	@Override
	public void setThemeColor(Color color) {
	}

	@Override
	public void vibrate(int milliseconds) {
		Gdx.input.vibrate(milliseconds);
	}

	@Override
	public void refreshBanner() {
		if (!gameState.paused && GameApp.fitsScreen && !gameState.adManager.isRewardedReady()) {
		}

	}

	/**
	 * True when MoPub wants to show its consent dialog, or when a GDPR signal or a failed install
	 * check is present and MoPub's consent status is still UNKNOWN. It reads personalInfoManager
	 * directly, so it expects MoPub initialization to have finished, which isReady reports.
	 */
	@Override
	public boolean needsConsent() {
		Logger.log("is apply gdpr: " + personalInfoManager.gdprApplies());
		Logger.log("is shouldShowConsentDialog: " + personalInfoManager.shouldShowConsentDialog());
		Logger.log("consent status: " + personalInfoManager.getPersonalInfoConsentStatus());
		if (personalInfoManager.shouldShowConsentDialog() || ((gdprConsentDenied || underGdpr) && personalInfoManager.getPersonalInfoConsentStatus() == ConsentStatus.UNKNOWN)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Runs on the UI thread. On a grant it gives MoPub consent and writes the IAB prefs:
	 * SubjectToGDPR is "1" when any GDPR signal is present, and in that case ConsentString is "1"
	 * too. initAfterConsent runs whether or not consent was granted.
	 */
	@Override
	public void setConsentGranted(final boolean granted) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (granted) {
					if (personalInfoManager != null) {
						personalInfoManager.grantConsent();
					}
					// Without a consent manager the user is treated as subject to GDPR
					boolean gdpr = gdprConsentDenied || underGdpr || (personalInfoManager == null || personalInfoManager.gdprApplies());
					DeviceUtils.putPref(GameLauncher.this,"IABConsent_SubjectToGDPR", gdpr ? "1" : "0");
					if (gdpr) {
						DeviceUtils.putPref(GameLauncher.this,"IABConsent_ConsentString", "1");
					}
				}
				initAfterConsent();
			}
		});
	}

	@Override
	public boolean isReady() {
		return sdkInitialized && installChecked;
	}

	/**
	 * Turns ads off when remove-ads is owned and refreshes the screen. Only when the ad manager
	 * has a server config does it overwrite each ad unit id with its non-empty config value and
	 * rebuild the ads on the UI thread.
	 */
	@Override
	public void preloadAds() {
		gameState.adManager.setAdsEnabled(!gameState.paused);
		if (gameState.getScreen() != null) {
			gameState.getScreen().refreshUi();
		}
		if (gameState.adManager.getConfig() != null) {
			if (!gameState.adManager.getConfig().adIds.banner.isEmpty()) {
				bannerAdUnit = gameState.adManager.getConfig().adIds.banner;
			}
			if (!gameState.adManager.getConfig().adIds.interstitial.isEmpty()) {
				interstitialAdUnit = gameState.adManager.getConfig().adIds.interstitial;
			}
			if (!gameState.adManager.getConfig().adIds.rewarded.isEmpty()) {
				rewardedAdUnit = gameState.adManager.getConfig().adIds.rewarded;
			}

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// The old interstitial is destroyed before a new one is built for the
						// possibly changed unit id; errors from destroy are ignored.
						if (interstitialAd != null) {
							interstitialAd.destroy();
						}
					} catch (Exception e) {

					}
					interstitialAd = new MoPubInterstitial(GameLauncher.this, interstitialAdUnit);
					interstitialAd.setInterstitialAdListener(interstitialListener);
					interstitialAd.load();

					// A rewarded video is requested only when none is cached for the current unit
					// id.
					if (!MoPubRewardedVideos.hasRewardedVideo(rewardedAdUnit)) {
						MoPubRewardedVideos.loadRewardedVideo(rewardedAdUnit);
					}

					try {
					// An existing banner is torn down and recreated through placeBanner with its
					// old gravity and visibility, so it picks up the new bannerAdUnit. When there
					// is no banner yet, nothing is created here.
					if (bannerView != null ) {
						int gravity = bannerView.gravity;
						int visibility = bannerView.getVisibility();
						bannerView.setVisibility(View.INVISIBLE);
						bannerView.detachListener();
						bannerView.setAutorefreshEnabled(false);
						bannerView.destroy();
						bannerView = null;
						placeBanner(visibility == View.VISIBLE, gravity);
					}
					} catch (Exception e) {

					}

				}
			});

		}
	}

	/**
	 * Does nothing when remove-ads is owned. On the UI thread, the first call only creates and
	 * loads the interstitial; later calls show it if it is loaded and otherwise ask it to load
	 * again, so a call can show nothing.
	 */
	@Override
	public void showInterstitial(final String placement) {
		if (gameState.paused) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (interstitialAd == null) {
					interstitialAd = new MoPubInterstitial(GameLauncher.this, interstitialAdUnit);
					interstitialAd.setInterstitialAdListener(interstitialListener);
					interstitialAd.load();
				} else {
					if (interstitialAd.isReady()) {
						// The show is marked with the ad manager, and the placement is kept for
						// the impression and click events.
						gameState.adManager.markInterstitialShown();
						adPlacement = placement;
						interstitialAd.show();
					} else {
						interstitialAd.load();
					}
				}

			}
		});
	}

	@Override
	public boolean hasInterstitial(String placement) {
		return false;
	}

	/** Whether an app (by package name) is on this device: promo creatives for installed apps are skipped. */
	@Override
	public boolean isAppInstalled(String appId) {
		try {
			getPackageManager().getPackageInfo(appId, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Maps the game's banner request to placeBanner: PLACE with gravity 1 or 2 shows the banner at
	 * the top or bottom, while any other gravity, HIDE, or owned remove-ads hides it. PLACE logs
	 * banner_show for every gravity, including one that hides the banner.
	 */
	@Override
	public void showBanner(String placement, AdConfig2.Placement position, int gravity) {
		if (!gameState.paused) {
			switch (position) {
				case PLACE:
					// 1: top, 2: bottom
					switch (gravity) {
						case 1:
							placeBanner(true, gravity);
							break;
						case 2:
							placeBanner(true, gravity);
							break;

						default:
							placeBanner(false, gravity);
							break;
					}
					HashMap<String, String> params = new HashMap<>();
					params.put("place", placement);
					logEvent("banner_show", params, false);
					break;
				case HIDE:
					placeBanner(false, gravity);
					break;
			}
		} else {
			placeBanner(false, gravity);
		}
	}

	@Override
	public void showMrec(String placement, AdConfig2.Placement place, int gravity) {
	}

	/**
	 * Does the view work on the UI thread. Showing needs visibility and a gravity other than -1:
	 * the first show creates the banner for bannerAdUnit and starts its load, and later shows only
	 * make it visible again. Hiding keeps the view but makes it invisible, detaches its listener
	 * and stops autorefresh.
	 */
	private void showBanner(final boolean visibility, final int gravity) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (bannerView != null) {
					bannerView.gravity = gravity;
				}
				if (visibility && gravity !=  -1) {
					if (bannerView == null) {
						bannerView = new Banner(GameLauncher.this, false);
						bannerView.setAdUnitId(bannerAdUnit);
						bannerView.loadAd();
					} else {
						bannerView.setVisibility(View.VISIBLE);
					}
					bannerView.attachListener();
					bannerView.gravity = gravity;
					// Gravity 1, and any other value apart from 2, puts the banner at the top
					// center.
					int newGravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
					// gravity 2 places the banner at the bottom
					if (gravity == 2) {
						newGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
					}

					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, newGravity);
					// These layout params take effect only when the view is first added; a banner
					// already in rootLayout keeps its first position even if gravity has changed.
					if (bannerView.getParent() == null) {
						rootLayout.addView(bannerView, params);
					}

					bannerView.setAutorefreshEnabled(true);
				} else {
					if (bannerView != null) {
						bannerView.setVisibility(View.INVISIBLE);
						bannerView.detachListener();
						bannerView.setAutorefreshEnabled(false);
					}
					AdUtils.log("place banner none");
				}
			}
		});

	}

	private void placeBanner(boolean visibility, final int gravity) {
		showBanner(visibility, gravity);
	}

	@Override
	public void showRewardedVideo() {
		// Shows only when a video is cached for the current unit; otherwise nothing happens and no
		// load is started.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (MoPubRewardedVideos.hasRewardedVideo(rewardedAdUnit)) {
					MoPubRewardedVideos.showRewardedVideo(rewardedAdUnit);
				}
			}
		});
	}

	@Override
	public void loadRewardedVideo() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!MoPubRewardedVideos.hasRewardedVideo(rewardedAdUnit)) {
					MoPubRewardedVideos.loadRewardedVideo(rewardedAdUnit);

				}
			}
		});
	}

	/**
	 * rewardedReady turns true on a load success and false on failure, start, playback error,
	 * click, close and completion.
	 */
	@Override
	public boolean isRewardedVideoReady() {
		return rewardedReady;
	}

	@Override
	public void purchaseRemoveAds() {
		// The SKU is also used as the payload.
		purchase("and_oneline_remove_ads", "and_oneline_remove_ads");
	}

	/**
	 * Starts the Play purchase flow with request code 10001, and onActivityResult hands the result
	 * back to billingHelper; nothing happens until setup has finished. Consumable SKUs are
	 * consumed and then reported by consumeListener, other SKUs are reported to the current screen
	 * right away, and every success is tracked with a price of "0".
	 */
	@Override
	public void purchase(String skuName, final String payload) {
		if (billingHelper == null || !billingHelper.setupDone) {
			return;
		}
		try {
			gameState.adManager.markInterstitialShown();
		} catch (Exception e) {

		}

		billingHelper.endAsyncOperation();
		try {
			billingHelper.launchPurchaseFlow(this, skuName, 10001,
				new BillingHelper.PurchaseFinishedListener() {
					@Override
					public void onPurchaseFinished(final BillingResult result, final Purchase purchase) {
						try {
						Logger.log("Purchase finished: " + result + ", purchase: " + purchase);

						// if we were disposed of in the meantime, quit.
						if (billingHelper == null) return;

						if (result == null) {
							return;
						}

						if (result.isFailure()) {
							Logger.log("Error purchasing: " + result);
							return;
						}

						Logger.log("Purchase successful.");
						// The Runnable is run in place on the callback's thread, not posted
						// anywhere.
						new Runnable() {
							@Override
							public void run() {

								// SKUs ending in "_consumable" go through consumption; every other
								// SKU is treated as a permanent item.
								if (purchase.getSku().endsWith("_consumable")) {
									Logger.log("Purchase is chips/powerdices. Starting consumption.");
									try {
										billingHelper.consumeAsync(purchase, consumeListener);
									} catch (Exception e) {
										Logger.log("Error consumption: " + e.getMessage());
									}

								} else {
									Logger.log("Purchase some objects. Without consumption.");
									if (gameState.getScreen() != null) {
										HashMap<String, String> params = new HashMap<String, String>();
										params.put("sku", purchase.getSku());
										params.put("payload", purchase.getPayload());
										// Always "1" here, because failures returned earlier.
										params.put("success", result.isSuccess() ? "1" : "0");
										params.put("order_id", purchase.getOrderId());
										gameState.getScreen().onPurchaseCallback(params);
										gameState.getScreen().refreshUi();
									}
								}

								try {

									Analytics.trackPurchase(GameLauncher.this, purchase.getSku(), purchase.getOrderId(), "0");

								} catch (Exception e) {
									Logger.log("error appsflyer event: " + e.getMessage());
								}

							}
						}.run();
						} catch (Exception e) {
						}
					}
				}, payload);
		} catch (Exception e) {
		}
	}

	/**
	 * Sets the SKU tables and display prices, creates the billing helper with the key from the
	 * string resource and starts setup; on success, owned items are queried through
	 * inventoryListener.
	 */
	private void initBilling() {
		GameApp.removeAdsSku = "and_oneline_remove_ads";
		GameApp.hintTexts = unlockPackSkus;
		// One price text per pack SKU, all "0.99", so the thirty SKUs give thirty entries.
		GameApp.prizeTexts = new String[GameApp.hintTexts.length];
		for (int i = 0; i < GameApp.prizeTexts.length; i++) {
			GameApp.prizeTexts[i] = "0.99";
		}
		GameApp.minVersion = "3.99";
		try {
			// Failures during setup are swallowed. billingHelper may then be set while setupDone
			// stays false, which makes purchase return early.
			billingHelper = new BillingHelper(this,	getResources().getString(R.string.public_free));
			billingHelper.setDebugLogging(GameApp.debugMode);

			try {
				billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
					@Override
					public void onSetupFinished(BillingResult result) {
						try {
							if (result == null || !result.isSuccess()) {
								Logger.log("Problem setting up In-app Billing: " + result);
							} else {
								billingHelper.queryInventoryAsync(inventoryListener);
							}
						} catch (Exception e) {
						}
					}
				});
			} catch (Exception ee) {
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reports every finished consumption to the current screen with success "1" or "0"; failures
	 * are logged and still passed on to the screen.
	 */
	BillingHelper.ConsumeFinishedListener consumeListener = new BillingHelper.ConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(final Purchase purchase, final BillingResult result) {
			Logger.log("Consumption finished. Purchase: " + purchase + ", result: " + result);

			// if we were disposed of in the meantime, quit.
			if (billingHelper == null) return;
			if (result == null) {
				return;
			}

			if (result.isSuccess()) {
				Logger.log("Consumption successful. Provisioning.");
			} else {
				Logger.log("Error while consuming: " + result);
			}

			Logger.log("End consumption flow.");
			if (gameState.getScreen() != null) {
				HashMap<String, String> params = new HashMap<>();
				params.put("sku", purchase.getSku());
				params.put("payload", purchase.getPayload());
				params.put("success", result.isSuccess() ? "1" : "0");
				params.put("order_id", purchase.getOrderId());
				gameState.getScreen().onPurchaseCallback(params);
				gameState.getScreen().refreshUi();
			}
		}
	};


	/**
	 * Replays each owned purchase, after setup and on restorePurchases. Consumables are consumed
	 * and reported through consumeListener; the remove-ads SKU turns ads off and sets paused;
	 * every non-consumable is reported to the current screen with success "1".
	 */
	BillingHelper.QueryInventoryListener inventoryListener = new BillingHelper.QueryInventoryListener() {
		@Override
		public void onInventoryQueried(final BillingResult result, final Inventory inv) {

			Logger.log("Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (billingHelper == null) return;

			if (result == null) {
				return;
			}

			if (result.isFailure()) {
				Logger.log("Failed to query inventory: " + result);
				return;

			}
			Logger.log("Query inventory was successful.");

			List<Purchase> inventoryPurchases = inv.getAllPurchases();
			for (int i=0;i<inventoryPurchases.size();i++) {
				Purchase pt = inventoryPurchases.get(i);
				final Purchase p = pt;
				new Runnable(){
				     @Override
				     public void run() {
						if (p.getSku().endsWith("_consumable")) {
							try {
								billingHelper.consumeAsync(p, consumeListener);
							} catch (Exception e) {
							}
						} else {
							if (p.getSku().equals(GameApp.removeAdsSku)) {
								if (gameState.adManager != null) {
									gameState.adManager.setAdsEnabled(false);
								}
								// paused is set even when there is no screen, but the remove pref
								// is written only when a screen exists.
								gameState.paused = true;
								if (gameState.getScreen() != null) {
									gameState.getScreen().refreshUi();
									Prefs.putBoolean("remove", true);
								}
							}

							if (gameState.getScreen() != null) {
								HashMap<String, String> params = new HashMap<>();
								params.put("sku", p.getSku());
								params.put("payload", p.getPayload());
								params.put("success", "1");
								params.put("order_id", p.getOrderId());
								gameState.getScreen().onPurchaseCallback(params);
								gameState.getScreen().refreshUi();
							}
						}
				}
			}.run();
			}

			Logger.log("Initial inventory query finished; enabling main UI.");
		}
	};



	/** Restore purchases: the owned items are queried and handed on as at start. */
	@Override
	public void restorePurchases() {
		if (billingHelper != null && billingHelper.setupDone) {
			billingHelper.queryInventoryAsync(inventoryListener);
		}
	}

	private boolean rewardedReady = false;

	/**
	 * Each failed load schedules another load after AdConfig.adRequestTimeoutMs on the main
	 * handler, so retries go on until a load succeeds or interstitialAd is cleared.
	 */
	private MoPubInterstitial.InterstitialAdListener interstitialListener = new MoPubInterstitial.InterstitialAdListener() {
		@Override
		public void onInterstitialLoaded(MoPubInterstitial mpInterstitial) {
			AdUtils.log("mpInterstitial load");
		}

		@Override
		public void onInterstitialFailed(MoPubInterstitial mpInterstitial, MoPubErrorCode mpErrorCode) {
			AdUtils.log("mpInterstitial did fail to load");
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (interstitialAd != null) {
						interstitialAd.load();
					}
				}
			}, com.lanvivik.drawing.liner.ads.AdConfig.adRequestTimeoutMs);
		}

		@Override
		public void onInterstitialShown(MoPubInterstitial mpInterstitial) {
			HashMap<String, String> params = new HashMap<>();
			params.put("adUnit", interstitialAdUnit);
			params.put("placement", adPlacement);
			logEvent("ad_interstitial_impression", params, false);
			gameState.adManager.markInterstitialShown();
		}

		@Override
		public void onInterstitialClicked(MoPubInterstitial mpInterstitial) {
			HashMap<String, String> params = new HashMap<>();
			params.put("adUnit", interstitialAdUnit);
			params.put("placement", adPlacement);
			logEvent("ad_interstitial_click", params, false);
		}

		@Override
		public void onInterstitialDismissed(MoPubInterstitial mpInterstitial) {
			AdUtils.log("mpInterstitial disappear");
			gameState.adManager.markInterstitialShown();
			if (interstitialAd != null) {
				interstitialAd.load();
			}

			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					if (gameState.getScreen() != null) {
						BaseScreen screen = gameState.getScreen();
						if (screen.getScreenType()== BaseScreen.ScreenType.AD_SCREEN) {
							screen.onBackPressed();
						}
					}
				}
			});
		}
	};

	/**
	 * Keeps rewardedReady in step with the cached video and pushes the next interstitial back
	 * after each click, close and completion.
	 */
	private MoPubRewardedVideoListener rewardedListener = new MoPubRewardedVideoListener() {
		@Override
		public void onRewardedVideoLoadSuccess(String adUnitId) {
			AdUtils.log("rewarded load");
			rewardedReady = true;
		}

		@Override
		public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
			AdUtils.log("rewarded fail to load. error " + errorCode.toString());
			rewardedReady = false;
			// The retry reloads the current rewardedAdUnit, not the adUnitId that failed.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					MoPubRewardedVideos.loadRewardedVideo(rewardedAdUnit);
				}
			}, com.lanvivik.drawing.liner.ads.AdConfig.adRequestTimeoutMs);
		}

		@Override
		public void onRewardedVideoStarted(String adUnitId) {
			HashMap<String, String> params = new HashMap<>();
			params.put("adUnit", adUnitId);
			logEvent("ad_rewarded_impression", params, false);
			rewardedReady = false;
		}

		@Override
		public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
			rewardedReady = false;
		}

		@Override
		public void onRewardedVideoClicked(String adUnitId) {
			HashMap<String, String> params = new HashMap<>();
			params.put("adUnit", adUnitId);
			logEvent("ad_rewarded_click", params, false);
			gameState.adManager.delayInterstitial();
			rewardedReady = false;
		}

		@Override
		public void onRewardedVideoClosed(String adUnitId) {
			AdUtils.log("rewarded close");
			gameState.adManager.delayInterstitial();
			rewardedReady = false;
		}

		@Override
		public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
			// The reward is granted through gameState before the completion event is logged.
			gameState.showRewardedAd();
			AdUtils.log("rewarded should reward");
			HashMap<String, String> params = new HashMap<>();
			params.put("adUnit", adUnitIds.toString());
			logEvent("ad_rewarded_finished", params, false);
			gameState.adManager.delayInterstitial();

			rewardedReady = false;
		}
	};

	@Override
	protected void onStop() {
		super.onStop();

		MoPub.onStop(this);


		// The local notification is scheduled while the activity is stopped and cancelled again in
		// onStart.
		MessageNotification.schedule(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		MoPub.onStart(this);

		MessageNotification.cancel(this);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		MoPub.onRestart(this);
		if (bannerSwapper != null) {
			bannerSwapper.setAutoRefresh(true);
		}
	}

	@Override
	public void onResume() {
		// Forwards resume to each ad and analytics SDK; the prompt rewarded ad from
		// PromptAdManager is resumed with the activity that saveActivity stored, and IronSource
		// errors are ignored.
		super.onResume();
		MobclickAgent.onResume(this);
		RewardedVideoAd rewardedVideoAd = PromptAdManager.glRewardedVideoAdPrompt;
		if (rewardedVideoAd != null) rewardedVideoAd.resume(MyGameApplication.getActivity());
		try {
			Analytics.setContext(this);

		} catch (Exception e) {

		}
		MoPub.onResume(this);
		if (bannerSwapper != null) {
			bannerSwapper.resume();
		}
		try {
			IronSource.onResume(this);
		} catch (Exception e) {

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Mirrors onResume: each SDK and the prompt rewarded ad are paused, and IronSource errors
		// are ignored.
		MobclickAgent.onPause(this);
		RewardedVideoAd rewardedVideoAd = PromptAdManager.glRewardedVideoAdPrompt;
		if (rewardedVideoAd != null) rewardedVideoAd.pause(MyGameApplication.getActivity());
		MoPub.onPause(this);
		if (bannerSwapper != null) {
			bannerSwapper.pause();
		}
		try {
			IronSource.onPause(this);
		} catch (Exception e) {

		}

	}
	@Override
	protected void onDestroy() {
		// Releases the prompt rewarded ad, the banner, the banner swapper and the interstitial;
		// nulling interstitialAd makes a pending failure retry skip its load.
		super.onDestroy();


		RewardedVideoAd rewardedVideoAdPrompt = PromptAdManager.glRewardedVideoAdPrompt;
		if (rewardedVideoAdPrompt != null) rewardedVideoAdPrompt.destroy(MyGameApplication.getActivity());

		if (bannerView != null) {
			bannerView.destroy();
			bannerView = null;
		}
		if (bannerSwapper != null) {
			bannerSwapper.setAutoRefresh(false);
			bannerSwapper.destroyBanners();
			bannerSwapper = null;
		}
		if (interstitialAd != null) {
			interstitialAd.destroy();
			interstitialAd = null;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MoPub.onBackPressed(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Push extras on a reused activity go through the same path as the launch intent in
		// initPlatform().
		if (intent != null && intent.getExtras() != null) {
			final Bundle extras = intent.getExtras();
			handleBonusIntent(extras);
		}
	}


	/**
	 * The result reaches super only when there is no billing helper or the helper does not handle
	 * it; purchase flow results carry request code 10001.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (billingHelper == null || billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
