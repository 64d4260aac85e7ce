/*
 * Keeps game economy and timing values in a lazily created singleton, caching each in a field and
 * persisting it through Prefs. Getters load a value from Prefs on first use, treating 0 in the
 * field as not yet loaded and replacing a stored value of 0 or less with a built-in default;
 * setters update the field and write Prefs at once. Coins and the hint flags behave differently,
 * as noted below.
 */
package com.lanvivik.drawing.liner.model;

import com.lanvivik.drawing.liner.Prefs;

public class GameSettings {

    private static GameSettings instance;

    public static GameSettings getInstance() {
        if (instance == null) {
            instance = new GameSettings();
        }
        return instance;
    }


    /**
     * A value of 0 or less is treated as unloaded, so a zero balance is re-read from Prefs on
     * every getCoins call.
     */
    private int coins;
    private int priceForWin;
    private int prizeFairy;
    private int prizeDaily;
    private int prizeRewarded;
    private int initialHint;

    private int bonusInterval;
    private int bonusShowTime;
    private int fairyShowTime;
    private int fairyShowTimeFast;
    private int bonusRequestTime;

    public int getCoins() {
        if (coins <= 0) coins = (int) Prefs.loadCoins();
        return coins;
    }

    /**
     * Writes Prefs on every call, with no range check.
     */
    public void setCoins(int coins) {
        this.coins = coins;
        Prefs.saveCoins(this.coins);
    }

    public void addCoins(int coins) {
        // Goes through getCoins so the stored balance is loaded before adding; a negative argument
        // subtracts.
        setCoins(getCoins() + coins);
    }

    public int getPrizeFairy() {
        // Example: if prize_fairy is missing or stored as 0, this returns 2 and caches it; calling
        // setPrizeFairy(0) only defers the same fallback to the next read.
        if (prizeFairy == 0) {
            prizeFairy = (int) Prefs.getNumber("prize_fairy");
            if (prizeFairy <= 0) {
                prizeFairy = 2;
            }
        }
        return prizeFairy;
    }

    public int getPrizeDaily() {
        if (prizeDaily == 0) {
            prizeDaily = (int) Prefs.getNumber("prize_daily");
            if (prizeDaily <= 0) {
                prizeDaily = 1;
            }
        }
        return prizeDaily;
    }

    public int getPrizeRewarded() {
        if (prizeRewarded == 0) {
            prizeRewarded = (int) Prefs.getNumber("prize_rewarded");
            if (prizeRewarded <= 0) {
                prizeRewarded = 1;
            }
        }
        return prizeRewarded;
    }

    public int getPriceForWin() {
        if (priceForWin == 0) {
            priceForWin = (int) Prefs.getNumber("price_for_win");
            if (priceForWin <= 0) {
                priceForWin = 10;
            }
        }
        return priceForWin;
    }

    public int getBonusInterval() {
        if (bonusInterval == 0) {
            bonusInterval = (int) Prefs.getNumber("bonus_interval");
            if (bonusInterval <= 0) {
                bonusInterval = 30000;
            }
        }
        return bonusInterval;
    }

    public int getBonusShowTime() {
        if (bonusShowTime == 0) {
            bonusShowTime = (int) Prefs.getNumber("bonus_show_time");
            if (bonusShowTime <= 0) {
                bonusShowTime = 7000;
            }
        }
        return bonusShowTime;
    }

    public int getActiveFairyShowTime() {
        int val = 0;
        // The used_hint flag selects the fast time (default 40000) over the regular one (default
        // 60000); the flag is read from Prefs on every call, not cached.
        if (Prefs.getBoolean("used_hint")) {
            val = getFairyShowTimeFast();
        } else {
            if (fairyShowTime == 0) {
                fairyShowTime = (int) Prefs.getNumber("fairy_show_time");
                if (fairyShowTime <= 0) {
                    fairyShowTime = 60000;
                }
            }
            val = fairyShowTime;
        }
        return val;
    }

    public int getFairyShowTimeFast() {
        if (fairyShowTimeFast == 0) {
            fairyShowTimeFast = (int) Prefs.getNumber("fairy_show_time_fast");
            if (fairyShowTimeFast <= 0) {
                fairyShowTimeFast = 40000;
            }
        }
        return fairyShowTimeFast;
    }

    public int getBonusRequestTime() {
        if (bonusRequestTime == 0) {
            bonusRequestTime = (int) Prefs.getNumber("bonus_request_time");
            if (bonusRequestTime <= 0) {
                bonusRequestTime = 35000;
            }
        }
        return bonusRequestTime;
    }


    /**
     * Not cached: each call reads Prefs directly.
     */
    public boolean isHintCountNow() {
        return Prefs.getBoolean("hint_count_now");
    }

    public void setHintCountNow(boolean hintsNow) {
        Prefs.putBoolean("hint_count_now", hintsNow);
    }


    public void setPrizeFairy(int prizeFairy) {
        this.prizeFairy = prizeFairy;
        Prefs.putNumber("prize_fairy", this.prizeFairy);
    }

    public void setPrizeRewarded(int prizeRewarded) {
        this.prizeRewarded = prizeRewarded;
        Prefs.putNumber("prize_rewarded", this.prizeRewarded);
    }

    public void setPriceForWin(int priceForWin) {
        this.priceForWin = priceForWin;
        Prefs.putNumber("price_for_win", this.priceForWin);
    }

    /**
     * Stores initialHint on every call, but may overwrite coins only on the first call ever,
     * guarded by the persisted init_initial_hint flag.
     */
    public void setInitialHint(int initialHint) {
        this.initialHint = initialHint;
        Prefs.putNumber("initial_hint", this.initialHint);
        if (!Prefs.getBoolean("init_initial_hint")) {
            Prefs.putBoolean("init_initial_hint", true);
            // Coins are replaced only if the balance is exactly 2; e.g. with initialHint 5 a
            // balance of 2 becomes 5 while a balance of 3 stays, and the flag is set either way so
            // this never runs again.
            if (getCoins() == 2) {
                this.setCoins(this.initialHint);
            }
        }
    }

    public void setPrizeDaily(int prizeDaily) {
        this.prizeDaily = prizeDaily;
        Prefs.putNumber("prize_daily", this.prizeDaily);
    }

    public void setBonusInterval(int bonusInterval) {
        this.bonusInterval = bonusInterval;
        Prefs.putNumber("bonus_interval", this.bonusInterval);
    }

    public void setBonusShowTime(int bonusShowTime) {
        this.bonusShowTime = bonusShowTime;
        Prefs.putNumber("bonus_show_time", this.bonusShowTime);
    }

    public void setFairyShowTime(int fairyShowTime) {
        this.fairyShowTime = fairyShowTime;
        Prefs.putNumber("fairy_show_time", this.fairyShowTime);
    }

    public void setFairyShowTimeFast(int fairyShowTimeFast) {
        this.fairyShowTimeFast = fairyShowTimeFast;
        Prefs.putNumber("fairy_show_time_fast", this.fairyShowTimeFast);
    }

    public void setBonusRequestTime(int bonusRequestTime) {
        this.bonusRequestTime = bonusRequestTime;
        Prefs.putNumber("bonus_request_time", this.bonusRequestTime);
    }

}
