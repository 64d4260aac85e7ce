/*
 * Holds every user-facing text as a public static field with an English default, and replaces
 * those defaults with translations when setLocale runs. setLocale picks a strings XML asset for
 * the locale and loads its name/text pairs into resourceMap. It also collects the characters those
 * texts use into glyphs, then overwrites each field through lookup and empties the map. Fields and
 * arrays are changed in place, so readers must fetch them after setLocale. A second call with
 * another locale keeps the earlier translation wherever the new file lacks a key.
 */
package com.lanvivik.drawing.liner;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.StringBuilder;
import com.badlogic.gdx.utils.XmlReader;
import com.lanvivik.drawing.liner.Prefs;

import java.util.HashMap;

public class LocaleStrings {
	/**
	 * Language-country tags; setLocale splits them on '-' and, in debug mode, picks one by the
	 * index stored under "_locale".
	 */
	public static String[] LOCALES = new String[] {
		"en-EN", "ru-RU", "de-DE", "es-ES", "fr-FR", "it-IT", "pt-PT", "sv-SV", "tr-TR", "vi-VI", "zh-CN", "zh-TW", "ja-JA", "ko-KO",
	};
	
	/**
	 * Set by setLocale to the base Latin letters, digits and symbols, followed by each new
	 * character found in the loaded translations.
	 */
	public static String glyphs;
	public static String continueText = "Continue";
	public static String selectLevelText = "Select Level";
	public static String okText = "OK";
	public static String doneText = "Done";
	public static String dailyBonusText = "Daily Bonus";
	public static String hintText = "Hint";
	public static String levelPackText = "Level Pack";
	public static String dailyChallengeText = "Daily Challenge";
	/**
	 * Overwritten element by element from keys day_0 to day_6; monthNames likewise uses month_0 to
	 * month_11.
	 */
	public static String[] dayNames = new String[] {"S", "M", "T", "W", "T", "F", "S"};
	public static String[] monthNames = new String[] {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
	public static String playText = "Play";
	
	public static String tutorTitle = "Welcome to Liner!";
	public static String tutorText = "Connect dots with lines. Do not repeat any lines";
	
	public static String rateTitle = "Write Review";
	public static String rateText = "Do you like playing Draw Single Stroke?";
	public static String rateButton = "Rate!";
	public static String laterButton = "Later...";
	
	public static String writeReviewText = "Write Review";
	
	public static String playSudokuText = "Play Sudoku";
	public static String playYahtzeeText = "Play Yahtzee";
	public static String playSolitaireText = "Play Solitaire";
	
	public static String contactUsText = "Contact Us";
	public static String removeAdsText = "Remove ADS";
	public static String internetErrorText = "Something went wrong... Please, try later.";
	
	public static String outOfHintsText = "You have run out of hints.";
	public static String watchAdsForHintsText = "Do you want to watch video ads to get more hints?";
		
	public static String yesText = "Yes";
	public static String noText = "No";
	
	/**
	 * The default carries the tokens %s1 and %s2; a translation replaces the whole string, tokens
	 * included.
	 */
	public static String buyLevelPackText = "To start Level Pack %s1, please solve all the puzzles on Level Pack %s2!";
	public static String lockedText = "Locked";
	public static String playNowForText = "Play now for";
	public static String cancelText = "Cancel";
	public static String settingsText = "Settings";
	public static String soundText = "Sound";
	public static String switcherText = "ON/OFF";
	
	public static String[] winWords = new String[] {"Amazing!", "Excellent!", "Great!", "Brilliant!", "Sensational!", "Incredible!", "Super!", "Fantasti\u0441!", "Wonderful!"};
	public static String restorePurchasesText = "Restore Purchases";
	public static String noAdText = "No Ad available. Try again later.";
	public static String comingSoonText = "Comming soon";
	public static String lockDirectionText = "Connect the dots in the shown direction";
	public static String lockDirectionTitle = "Information";
	
	public static String getEnergyText = "Get Energy";
	public static String energyText = "Energy";
	public static String noEnergyText = "No Energy";
	public static String nextText = "Next";
	public static String freeText = "Free";
	public static String pushEnergyText = "To get notified about full energy please enable notifications for \"Draw Single Stroke\" app in device settings.";
	public static String refillText = "Refill";
	public static String unlimitedEnergyText = "Unlimited energy";
	public static String repeatText = "Connect the dots few times to solve level";
	public static String energyAutoRefillText = "Energy \ufe0fis automatically refilled with time";
	
	public static String acceptText = "ACCEPT";
	public static String termsOfUseText = "Terms of Use";
	public static String privacyPolicyText = "Privacy Policy";
	public static String consentWelcomeText = "Welcome to our app!";
	public static String consentAcceptText = "Please accept our";
	public static String consentAndText = " and ";
	public static String consentProceedText = "to proceed.";
	public static String consentNoteText = "Note that using the app you grant us the right to process your personal data as described in Privacy Policy including providing them to";
	public static String consentPartnersText = "our partners.";
	
	public static String skipLevelText = "Skip Level";
	
	public static String[] pushTitles = new String[] {"You have full \u26a1\ufe0f", "You just got full\u26a1\ufe0f", "\u26a1\ufe0fDon't waste any time \u23f0"};
	public static String[] pushBodies = new String[] {"Find \ud83d\udd0d the solution you missed \ud83e\udd14", "Solve the level you give up on \ud83d\udcaa", "Collect your energy \u26a1\ufe0fnow!"};
	
	public static String[] difficultyNames = new String[] {"Easy", "Medium", "Hard", "Nightmare", "Extreme"};
	
	public static String[] dailyPushTexts = new String[] {"New Daily Challenge is available!", "Don't miss your Daily Puzzle!"};
	
	/**
	 * The emoji sets and arrow patterns are never looked up, so they are the same in every locale,
	 * and their characters are not added to glyphs.
	 */
	public static String[] emojiSetOne = new String[] {"\ud83d\udc40", "\ud83e\uddd0", "\ud83d\ude49", "\u26a1\ufe0f"};
	public static String[] emojiSetTwo = new String[] {"\ud83d\ude1c", "\ud83d\ude09", "\ud83d\udc35", "\ud83e\udd2f"};
	public static String[] emojiSetThree = new String[] {"\u261d\ufe0f", "\ud83d\udca5", "\ud83c\udfc1", "\ud83d\udd14"};
	public static String[] emojiSetFour = new String[] {"\ud83d\ude09", "\ud83c\udf1f", "\ud83c\udfc6", "\ud83d\udcaa"};
	
	
	public static String arrowPatternA = "\ud83d\udd34\u27a1\ufe0f\u2b1c\ufe0f\u2b1c\ufe0f\ud83d\udd34\u27a1\ufe0f\u2b1c\ufe0f\u2b1c\ufe0f\ud83d\udd34";
	public static String arrowPatternB = "\ud83d\udd34\u27a1\ufe0f\u2b1c\ufe0f\u2b1c\ufe0f\ud83d\udd34\u27a1\ufe0f\u2b1c\ufe0f\u2b1c\ufe0f\ud83d\udd34";

	/**
	 * Filled only while setLocale runs and cleared at its end, so a lookup made outside that call
	 * returns its default.
	 */
	private static HashMap<String, String> resourceMap = new HashMap<String, String>();
	public static void setLocale(String locale) {
		
		if (GameApp.debugMode) {
			// A negative stored index is clamped to 0, which selects "en-EN".
			int prefInt = (int) Prefs.getNumber("_locale");
			if (prefInt < 0) {
				prefInt = 0;
			}
			locale = LocaleStrings.LOCALES[prefInt];
		}
		
		AppConfig.locale = locale;
		
		// This local libGDX StringBuilder shadows the static glyphs field, which is why the field
		// is assigned through the class name below.
		StringBuilder glyphs = new StringBuilder();
		
		String englishChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
		glyphs.append(englishChars);
		
		String symbols = "0123456789+-,.!?/\\ <>$:;";
		
		glyphs.append(symbols);
		
		// Anything other than exactly two parts leaves lang and country empty; the CJK flag is
		// then cleared, and the file search falls through odd names such as strings_.xml towards
		// strings.xml.
		String[] parts = locale.split("-");
		String lang = "", country = "";
		if (parts != null && parts.length == 2) {
			lang = parts[0];
			country = parts[1];
		}
		
		// Only the language part decides the flag, so "zh-CN", "zh-TW", "ja-JA" and "ko-KO" set it
		// and every other tag clears it.
		if (lang.equals("zh") || lang.equals("ko") || lang.equals("ja")) {
			GameApp.cjkLocale = true;
		} else {
			GameApp.cjkLocale = false;
		}
		
		// most specific strings file first, falling back to the default one
		FileHandle file = Gdx.files.internal("localization/strings_" + lang + "_" + country + ".xml");
		// For "pt-PT" the candidates are strings_pt_PT.xml, strings_pt.xml, strings_PT.xml and
		// then strings.xml, which is used without an existence check.
		if (!file.exists()) {
			file = Gdx.files.internal("localization/strings_" + lang + ".xml");
			if (!file.exists()) {
				file = Gdx.files.internal("localization/strings_" + country + ".xml");
				if (!file.exists()) {
					file = Gdx.files.internal("localization/strings.xml");
				}
			}
		}
		
		try {
			XmlReader xml = new XmlReader();
			XmlReader.Element root = xml.parse(file);
			
			// Each string element's name attribute becomes the key; a repeated name overwrites the
			// earlier value.
			for (XmlReader.Element child : root.getChildrenByName("string")) {
				String key = child.getAttribute("name");
				String value = child.getText();
				
				resourceMap.put(key, value);
				
				// collect every character the localized texts need
				for (int i = 0; i < value.length(); i++) {
					// A linear search per character means a character already present, from the
					// base set or an earlier string, is added only once; defaults kept through
					// lookup are never scanned.
					int index = glyphs.indexOf(String.valueOf(value.charAt(i)));
					if (index == -1) {
						glyphs.append(String.valueOf(value.charAt(i)));
					}
				}
				
			}
		
		} catch (Exception e) {
			// A parse failure leaves the map and glyphs holding whatever was read up to that
			// point, and the assignments below then keep each field's current value where a key is
			// absent.
			e.printStackTrace();
		}
		
		LocaleStrings.glyphs = glyphs.toString();
		
		try {
			
			// Each field passes its current value as the default, so a missing or empty key leaves
			// it unchanged; keys do not always mirror field names, e.g. outOfHintsText reads
			// ADD_HINT, lockedText reads BUY_LP_TITLE and cancelText reads BUY_CANCEL.
			continueText = lookup("CONTINUE", continueText);
			selectLevelText = lookup("SELECT_LEVEL", selectLevelText);
			okText = lookup("OK", okText);
			dailyBonusText = lookup("DAILY_BONUS", dailyBonusText);
			hintText = lookup("HINT", hintText);
			levelPackText = lookup("LEVEL_PACK", levelPackText);
			dailyChallengeText = lookup("DAILY_CHALLENGE", dailyChallengeText);
			
			// Arrays are rewritten in place rather than replaced, so code already holding a
			// reference to them sees the new texts.
			for (int i = 0; i < dayNames.length; i++) {
				dayNames[i] = lookup("day_" + i, dayNames[i]);
			}
	
			for (int i = 0; i < monthNames.length; i++) {
				monthNames[i] = lookup("month_" + i, monthNames[i]);
			}
			
			playText = lookup("PLAY", playText);
			
			tutorTitle = lookup("TUTOR_TITLE", tutorTitle);
			tutorText = lookup("TUTOR_TEXT", tutorText);
			
			rateTitle = lookup("RATE_TITLE", rateTitle);
			rateText = lookup("RATE_TEXT", rateText);
			rateButton = lookup("RATE_BTN", rateButton);
			laterButton = lookup("LATER_BTN", laterButton);
			
			writeReviewText = lookup("WRITE_REVIEW", writeReviewText);
			
			playSudokuText = lookup("PLAY_SUDOKU", playSudokuText);
			playYahtzeeText = lookup("PLAY_YATZY", playYahtzeeText);
			playSolitaireText = lookup("PLAY_SOLITAIRE", playSolitaireText);
			
			contactUsText = lookup("BTN_CONTACT", contactUsText);
			removeAdsText = lookup("BTN_REMOVE_ADS", removeAdsText);
			internetErrorText = lookup("ERROR_INTERNET", internetErrorText);
			
			watchAdsForHintsText = lookup("SHOW_REWARDED", watchAdsForHintsText);
			
			yesText = lookup("YES", yesText);
			noText = lookup("NO", noText);
			
			buyLevelPackText = lookup("BUY_LEVEL_PACK", buyLevelPackText);
			playNowForText = lookup("BTN_PLAY_NOW", playNowForText);
			cancelText = lookup("BUY_CANCEL", cancelText);
			outOfHintsText = lookup("ADD_HINT", outOfHintsText);
			lockedText = lookup("BUY_LP_TITLE", lockedText);
			
			for (int i = 0; i < pushTitles.length; i++) {
				pushTitles[i] = lookup("push_title_" + i, pushTitles[i]);
			}
			
			for (int i = 0; i < pushBodies.length; i++) {
				pushBodies[i] = lookup("push_body_" + i, pushBodies[i]);
			}
			
			for (int i = 0; i < dailyPushTexts.length; i++) {
				// Daily push texts use the bare push_ prefix, kept apart from the push_title_ and
				// push_body_ keys above.
				dailyPushTexts[i] = lookup("push_" + i, dailyPushTexts[i]);
			}
			
			settingsText = lookup("SETTINGS", settingsText);
			doneText = lookup("DONE", doneText);
			
			for (int i = 0; i < winWords.length; i++) {
				winWords[i] = lookup("win_word_" + i, winWords[i]);
			}
			
			restorePurchasesText = lookup("RESTORE", restorePurchasesText);
			noAdText = lookup("NO_VIDEO", noAdText);
			comingSoonText = lookup("COMMING_SOON", comingSoonText);
			
			lockDirectionText = lookup("LOCK_DIRECTION_TEXT", lockDirectionText);
			lockDirectionTitle = lookup("LOCK_DIRECTION_TITLE", lockDirectionTitle);
			
			for (int i = 0; i < LocaleStrings.difficultyNames.length; i++) {
				// Keys run from difficult_0 to difficult_4, in the order Easy through Extreme.
				LocaleStrings.difficultyNames[i] = lookup("difficult_" + i, LocaleStrings.difficultyNames[i]);
			}
			
			soundText = lookup("SOUND", soundText);
			switcherText = lookup("SWITCHER", switcherText);
			
			getEnergyText = lookup("GET_ENERGY", getEnergyText);
			energyText = lookup("ENERGY", energyText);
			noEnergyText = lookup("NO_ENERGY", noEnergyText);
			nextText = lookup("NEXT", nextText);
			freeText = lookup("FREE", freeText);
			refillText = lookup("REFILL", refillText);
			unlimitedEnergyText = lookup("UNLIMITED", unlimitedEnergyText);
			pushEnergyText = lookup("PUSH_ENERGY", pushEnergyText);
			repeatText = lookup("REPEAT_TEXT", repeatText);
			energyAutoRefillText = lookup("ENERGY_TEXT", energyAutoRefillText);
			
			acceptText = lookup("CONSENT_BTN", acceptText);
			termsOfUseText = lookup("CONSENT_TERMS", termsOfUseText);
			privacyPolicyText = lookup("CONSENT_POLICY", privacyPolicyText);
			consentWelcomeText = lookup("CONSENT_WELCOME", consentWelcomeText);
			consentAcceptText = lookup("CONSENT_ACCEPT_TXT", consentAcceptText);
			
			
			
			consentAndText = lookup("CONSENT_AND_WORD", consentAndText);
			consentProceedText = lookup("CONSENT_PROCEED", consentProceedText);
			
			
			consentNoteText = lookup("CONSENT_NOTE", consentNoteText);
			consentPartnersText = lookup("CONSENT_PARTNERS", consentPartnersText);
			
			skipLevelText = lookup("SKIP", skipLevelText);
			
		} catch (Exception e) {
			// An exception here skips every remaining assignment, leaving those fields with their
			// previous values.
			e.printStackTrace();
		}
		
		// The next call starts from an empty map, so keys from this file cannot carry over into
		// another locale's lookups.
		resourceMap.clear();
	}
	
	public static String lookup(String id, String def) {
		String res = resourceMap.get(id);
		// A null and an empty translation are treated alike: with no OK key, or an empty one,
		// lookup("OK", "OK") returns "OK".
		if (res == null || res.isEmpty()) {
			return def;
		} else {
			return res;
		}
	}
	
	
}
