/*
 * Exposes individual entries of the SDK's settings manager as typed getters, so callers read
 * primitive or string values without handling setting keys themselves. Either constructor captures
 * the manager once from the SDK implementation. Each getter then looks up one SettingKeys constant
 * through it and, for int, long and boolean keys, unboxes the result. Nothing is cached here, so
 * every call reflects what the manager holds at that moment, and the class offers no way to change
 * a value.
 */
package com.prinebex.impl.sdk;

import com.prinebex.sdk.AppLovinSdk;

/**
 * Typed accessors for the values held by the SDK's settings manager.
 */
public class SdkSettings {
    /**
     * Shared by every getter and assigned only in a constructor, so the manager an instance reads
     * from never changes after construction.
     */
    private final SettingsManager settingsManager;

    /**
     * Takes the manager directly from the concrete implementation. It is fetched once here, not on
     * each getter call.
     */
    public SdkSettings(AppLovinSdkImpl impl) {
        this.settingsManager = impl.getSettingsManager();
    }

    /**
     * Accepts the public SDK type but casts it to AppLovinSdkImpl. Passing any other
     * implementation of AppLovinSdk therefore throws ClassCastException at construction rather
     * than later inside a getter.
     */
    public SdkSettings(AppLovinSdk sdk) {
        this.settingsManager = ((AppLovinSdkImpl)sdk).getSettingsManager();
    }

    /**
     * String values are returned exactly as the manager gives them, with no unboxing or default.
     * Whatever the manager returns for this key, including null, reaches the caller unchanged.
     */
    public String getStringBW() {
        return this.settingsManager.get(SettingKeys.stringBW);
    }

    /**
     * Unboxes with intValue(). If the manager returned null for this key, the call would throw
     * NullPointerException instead of yielding 0, and the same holds for every int, long and
     * boolean getter below.
     */
    public int getIntCa() {
        return this.settingsManager.get(SettingKeys.intCa).intValue();
    }

    public int getIntCb() {
        return this.settingsManager.get(SettingKeys.intCb).intValue();
    }

    /**
     * Boolean keys unbox with booleanValue() into a primitive true or false, with no fallback when
     * the key has no value.
     */
    public boolean getBooleanCi() {
        return this.settingsManager.get(SettingKeys.booleanCi).booleanValue();
    }

    public boolean getBooleanCj() {
        return this.settingsManager.get(SettingKeys.booleanCj).booleanValue();
    }

    public boolean getBooleanCf() {
        return this.settingsManager.get(SettingKeys.booleanCf).booleanValue();
    }

    public boolean getBooleanAf() {
        return this.settingsManager.get(SettingKeys.booleanAf).booleanValue();
    }

    public boolean getBooleanAk() {
        return this.settingsManager.get(SettingKeys.booleanAk).booleanValue();
    }

    public boolean getBooleanCk() {
        return this.settingsManager.get(SettingKeys.booleanCk).booleanValue();
    }

    public boolean getBooleanCl() {
        return this.settingsManager.get(SettingKeys.booleanCl).booleanValue();
    }

    /**
     * Long keys unbox with longValue(), so the full 64-bit value passes through. Storing the
     * result in an int at a call site would cut it down.
     */
    public long getLongCu() {
        return this.settingsManager.get(SettingKeys.longCu).longValue();
    }

    public boolean getBooleanCw() {
        return this.settingsManager.get(SettingKeys.booleanCw).booleanValue();
    }

    public boolean getBooleanCx() {
        return this.settingsManager.get(SettingKeys.booleanCx).booleanValue();
    }

    public boolean getBooleanCA() {
        return this.settingsManager.get(SettingKeys.booleanCA).booleanValue();
    }

    /**
     * Like the other string getters, this asks the manager on each call, so a change the manager
     * makes is visible the next time it is called.
     */
    public String getStringCB() {
        return this.settingsManager.get(SettingKeys.stringCB);
    }

    public long getLongCE() {
        return this.settingsManager.get(SettingKeys.longCE).longValue();
    }

    public long getLongCI() {
        return this.settingsManager.get(SettingKeys.longCI).longValue();
    }

    public int getIntCJ() {
        return this.settingsManager.get(SettingKeys.intCJ).intValue();
    }

    public int getIntCK() {
        return this.settingsManager.get(SettingKeys.intCK).intValue();
    }

    public int getIntCL() {
        return this.settingsManager.get(SettingKeys.intCL).intValue();
    }

    public boolean getBooleanCM() {
        return this.settingsManager.get(SettingKeys.booleanCM).booleanValue();
    }

    public int getIntCN() {
        return this.settingsManager.get(SettingKeys.intCN).intValue();
    }

    public String getStringDv() {
        return this.settingsManager.get(SettingKeys.stringDv);
    }

    public String getStringDw() {
        return this.settingsManager.get(SettingKeys.stringDw);
    }

    public int getIntDu() {
        return this.settingsManager.get(SettingKeys.intDu).intValue();
    }

    public long getLongDx() {
        return this.settingsManager.get(SettingKeys.longDx).longValue();
    }

    public boolean getBooleanS() {
        return this.settingsManager.get(SettingKeys.booleanS).booleanValue();
    }

    public String getStringDy() {
        return this.settingsManager.get(SettingKeys.stringDy);
    }

    public String getStringDz() {
        return this.settingsManager.get(SettingKeys.stringDz);
    }

    public boolean getBooleanDA() {
        return this.settingsManager.get(SettingKeys.booleanDA).booleanValue();
    }

    public long getLongCD() {
        return this.settingsManager.get(SettingKeys.longCD).longValue();
    }

    public long getLongCO() {
        return this.settingsManager.get(SettingKeys.longCO).longValue();
    }

    public int getIntCP() {
        return this.settingsManager.get(SettingKeys.intCP).intValue();
    }

    public int getIntCQ() {
        return this.settingsManager.get(SettingKeys.intCQ).intValue();
    }

    public boolean getBooleanCR() {
        return this.settingsManager.get(SettingKeys.booleanCR).booleanValue();
    }

    public boolean getBooleanCS() {
        return this.settingsManager.get(SettingKeys.booleanCS).booleanValue();
    }

    public boolean getBooleanCn() {
        return this.settingsManager.get(SettingKeys.booleanCn).booleanValue();
    }

    public boolean getBooleanDa() {
        return this.settingsManager.get(SettingKeys.booleanDa).booleanValue();
    }

    public boolean getBooleanDb() {
        return this.settingsManager.get(SettingKeys.booleanDb).booleanValue();
    }

    public boolean getBooleanDc() {
        return this.settingsManager.get(SettingKeys.booleanDc).booleanValue();
    }

    public boolean getBooleanDd() {
        return this.settingsManager.get(SettingKeys.booleanDd).booleanValue();
    }

    /**
     * Reads the same key, booleanDd, as getBooleanDd above, so the two return the same value for a
     * given manager state. Editing the key in one method does not change the other.
     */
    public boolean getBooleanDdAlt() {
        return this.settingsManager.get(SettingKeys.booleanDd).booleanValue();
    }

    public boolean getBooleanDh() {
        return this.settingsManager.get(SettingKeys.booleanDh).booleanValue();
    }

    public boolean getBooleanAU() {
        return this.settingsManager.get(SettingKeys.booleanAU).booleanValue();
    }

    public boolean getBooleanAV() {
        return this.settingsManager.get(SettingKeys.booleanAV).booleanValue();
    }

    public int getIntT() {
        return this.settingsManager.get(SettingKeys.intT).intValue();
    }

    /**
     * getIntBq, getIntBr and getIntBs use three distinct keys despite their close names. Swapping
     * one call for another at a call site reads a different setting.
     */
    public int getIntBq() {
        return this.settingsManager.get(SettingKeys.intBq).intValue();
    }

    public int getIntBr() {
        return this.settingsManager.get(SettingKeys.intBr).intValue();
    }

    public int getIntBs() {
        return this.settingsManager.get(SettingKeys.intBs).intValue();
    }

    public boolean getBooleanBp() {
        return this.settingsManager.get(SettingKeys.booleanBp).booleanValue();
    }

    public boolean getBooleanU() {
        return this.settingsManager.get(SettingKeys.booleanU).booleanValue();
    }

    public boolean getBooleanAP() {
        return this.settingsManager.get(SettingKeys.booleanAP).booleanValue();
    }

    public int getIntAW() {
        return this.settingsManager.get(SettingKeys.intAW).intValue();
    }

    public boolean getBooleanAX() {
        return this.settingsManager.get(SettingKeys.booleanAX).booleanValue();
    }

    public boolean getBooleanBw() {
        return this.settingsManager.get(SettingKeys.booleanBw).booleanValue();
    }

    public int getIntBx() {
        return this.settingsManager.get(SettingKeys.intBx).intValue();
    }

    public int getIntBy() {
        return this.settingsManager.get(SettingKeys.intBy).intValue();
    }

    public boolean getBooleanBD() {
        return this.settingsManager.get(SettingKeys.booleanBD).booleanValue();
    }

    public boolean getBooleanBF() {
        return this.settingsManager.get(SettingKeys.booleanBF).booleanValue();
    }

    public boolean getBooleanBG() {
        return this.settingsManager.get(SettingKeys.booleanBG).booleanValue();
    }

    public int getIntBH() {
        return this.settingsManager.get(SettingKeys.intBH).intValue();
    }

    /**
     * Reads intBJ, while the next getter reads intBI. Match on the key name rather than on
     * declaration order when editing either one.
     */
    public int getIntBJ() {
        return this.settingsManager.get(SettingKeys.intBJ).intValue();
    }

    public int getIntBI() {
        return this.settingsManager.get(SettingKeys.intBI).intValue();
    }

    public boolean getBooleanBM() {
        return this.settingsManager.get(SettingKeys.booleanBM).booleanValue();
    }

    public boolean getBooleanBN() {
        return this.settingsManager.get(SettingKeys.booleanBN).booleanValue();
    }

    public boolean getBooleanBO() {
        return this.settingsManager.get(SettingKeys.booleanBO).booleanValue();
    }

    public boolean getBooleanBP() {
        return this.settingsManager.get(SettingKeys.booleanBP).booleanValue();
    }

    /**
     * A new getter follows the same pattern as this one: pass the SettingKeys constant to the
     * manager and unbox according to the key's type.
     */
    public boolean getBooleanBV() {
        return this.settingsManager.get(SettingKeys.booleanBV).booleanValue();
    }
}
