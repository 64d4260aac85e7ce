package com.lanvivik.drawing.liner.calendar;

import com.badlogic.gdx.f.a.b.f_2;
import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.b.n;
import com.badlogic.gdx.f.a.c.d_2;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.utils.a_2;
import com.lanvivik.drawing.liner.LaunchDates;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.ServerClient;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.screens.BaseScreen;
import com.lanvivik.drawing.liner.Prefs;

import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * One month of day cells. Future days are CLOSE, and solved days are read from Prefs. The viewed
 * month moves between Config.cutoffDate's month and today's month.
 */
public class MonthView extends n {
    GameApp game;
    private l selectedRegion, lockedRegion;
    private a_2<DayCell> days = new a_2<DayCell>(31);
    private GregorianCalendar calendar;
    private CalendarDate today, selected;
    private i grid;
    private d_2 dayClickListener;

    @Override
    public float K() {
        return BaseScreen.worldWidth;
    }

    @Override
    public float L() {
        return 512f;
    }

    public MonthView(final GameApp game) {
        this.game = game;
        selectedRegion = game.serviceManager.daySelection;
        lockedRegion = game.serviceManager.daySolvedMark;
        calendar = new GregorianCalendar();
        // Sunday first must match rebuild, which puts DAY_OF_WEEK SUNDAY (1) in column 0. The row
        // count from WEEK_OF_MONTH depends on this setting.
        calendar.setFirstDayOfWeek(GregorianCalendar.SUNDAY);
        // Week 1 is the one holding day 1 in every locale, so WEEK_OF_MONTH counts all the rows.
        calendar.setMinimalDaysInFirstWeek(1);
        today = new CalendarDate();
        today.day = calendar.get(GregorianCalendar.DATE);
        today.month = calendar.get(GregorianCalendar.MONTH);
        today.year = calendar.get(GregorianCalendar.YEAR);
        // Copied field by field so that later writes to selected never change today.
        selected = new CalendarDate();
        selected.day = today.day;
        selected.month = today.month;
        selected.year = today.year;

        grid = new i();
        grid.f(true);
        dayClickListener = new d_2() {
            @Override
            public void b(com.badlogic.gdx.f.a.f_2 event, float x, float y) {
                // Future days cannot be picked. setSelected(true) also stores the cell's date as
                // the view's selected date.
                if (((DayCell) event.d()).state == DayState.CLOSE) return;
                for (int i = 0; i < days.b; i++) {
                    if (days.a(i) != null) days.a(i).setSelected(false);
                }
                ((DayCell) event.d()).setSelected(true);
            }
        };
        rebuild();
        // The first match in days wins, and days begins with the month's final week. A cell
        // matches on today's day number, or on day days.b when it is OPEN.
        for (int i = 0; i < days.b; i++) {
            if (days.a(i) != null && (days.a(i).date.day == today.day || days.a(i).date.day == days.b && days.a(i).state == DayState.OPEN)) {
                days.a(i).setSelected(true);
                selected = days.a(i).date;
                break;
            }
        }
        grid.j_();
        grid.e(4);
        b(grid);
    }

    /**
     * Rebuilds grid and days for calendar's month. Leaves calendar's DATE at 1, which nextMonth
     * and previousMonth then copy into selected.day.
     */
    private void rebuild() {
        // Stays true only if no day is CLOSE and every open day is solved.
        boolean solved = true;
        grid.f();
        days.d();
        calendar.set(GregorianCalendar.DATE, 1);
        int dw = calendar.get(GregorianCalendar.DAY_OF_WEEK);
        int mdc = calendar.getActualMaximum(GregorianCalendar.DATE);
        int weeks = calendar.getActualMaximum(GregorianCalendar.WEEK_OF_MONTH);
        int[][] grid2 = new int[weeks][];
        for (int i = 0; i < grid2.length; i++) {
            grid2[i] = new int[7];
            for (int j = 0; j < grid2[i].length; j++) {
                // Example: a month starting on Wednesday gives dw = 4, so row 0 columns 0 to 2 get
                // a = -3 to -1 and stay blank, and column 3 gets day 1. Cells at mdc or beyond are
                // blank too.
                int a = i * grid2[i].length + j - (dw - 1);
                if (a >= 0 && a < mdc) {
                    grid2[i][j] = a + 1;
                } else {
                    grid2[i][j] = 0;
                }
            }
        }
        // Weeks are added last to first, while days within a week stay in ascending order. The
        // selection loops depend on this order.
        for (int i = grid2.length - 1; i >= 0; i--) {
            for (int j = 0; j < grid2[i].length; j++) {
                if (grid2[i][j] != 0) {
                    CalendarDate date = new CalendarDate();
                    date.day = grid2[i][j];
                    date.month = calendar.get(GregorianCalendar.MONTH);
                    date.year = calendar.get(GregorianCalendar.YEAR);
                    date.daysInMonth = mdc;
                    f_2.a_2 sty = new f_2.a_2();
                    boolean selected = false;
                    // days after today are locked
                    if (!today.isBefore(date) && !today.isSameDate(date)) {
                        solved = false;
                        sty.a = game.serviceManager.lockedDayFont;
                        sty.b = new b_2(Colors.lockedDay);
                    } else {
                        // Key is level_solved_<month index>_<day - 1>, so day 5 of month index
                        // 1014 reads level_solved_1014_4. TodayMarker builds the same key by hand.
                        selected = Prefs.getBoolean("level_solved_" + getMonthIndex() + "_" + (grid2[i][j] - 1));
                        if(selected) {
                            sty.a = game.serviceManager.dayFont;
                            sty.b = new b_2(Colors.accent);
                        } else {
                            sty.a = game.serviceManager.dayFont;
                            sty.b = new b_2(Colors.openDay);
                            solved = false;
                        }
                    }
                    f_2.a_2 dsty = new f_2.a_2(sty);
                    // Cells and weekday labels report daySelection's d() and e() from K and L.
                    // These are the same values used to centre selectedRegion, so the highlight
                    // matches each cell.
                    DayCell dayButton = new DayCell(date, dsty) {
                        @Override
                        public float L() {
                            return game.serviceManager.daySelection.e();
                        }

                        @Override
                        public float K() {
                            return game.serviceManager.daySelection.d();
                        }
                    };
                    dayButton.e(1);
                    dayButton.a(dayClickListener);
                    // The solved flag feeds setLocked. A locked cell shows lockedRegion in place
                    // of its number.
                    dayButton.setLocked(selected);
                    dayButton.state = (!today.isBefore(date) && !today.isSameDate(date)) ? DayState.CLOSE : DayState.OPEN;
                    days.a(dayButton);
                    grid.d(dayButton).c();
                } else {
                    grid.O();
                }
            }
            grid.P();
        }
        grid.P();
        f_2.a_2 smallLabelStyle = new f_2.a_2();
        smallLabelStyle.a = game.serviceManager.weekdayFont;
        smallLabelStyle.b = new b_2(Colors.weekday);
        for (int i = 0; i < 7; i++) {
            f_2 dayLabel = new f_2(LocaleStrings.dayNames[i], smallLabelStyle) {
                @Override
                public float L() {
                    return game.serviceManager.daySelection.e();
                }

                @Override
                public float K() {
                    return game.serviceManager.daySelection.d();
                }
            };
            dayLabel.e(1);

            grid.d(dayLabel).c();
        }
        // Runs on every rebuild. setChallengeSolved acts only the first time a month turns solved.
        setChallengeSolved(solved);
        W();
    }

    /**
     * selected is updated before rebuild, because getMonthIndex reads selected's year and month
     * for the Prefs keys. selected may still be an old cell's date object, and these writes change
     * it in place.
     */
    public void nextMonth() {
        if (canGoForward()) {
            calendar.add(GregorianCalendar.MONTH, +1);
            selected.day = calendar.get(GregorianCalendar.DATE);
            selected.month = calendar.get(GregorianCalendar.MONTH);
            selected.year = calendar.get(GregorianCalendar.YEAR);
            rebuild();
            for (int i = 0; i < days.b; i++) {
                if (days.a(i) != null && (days.a(i).date.day == today.day || days.a(i).date.day == days.b && days.a(i).state == DayState.OPEN)) {
                    days.a(i).setSelected(true);
                    selected = days.a(i).date;
                    break;
                }
            }
        }
    }

    /**
     * Unlike nextMonth, this checks only day == days.b, with no OPEN test.
     */
    public void previousMonth() {
        if (canGoBack()) {
            calendar.add(GregorianCalendar.MONTH, -1);
            selected.day = calendar.get(GregorianCalendar.DATE);
            selected.month = calendar.get(GregorianCalendar.MONTH);
            selected.year = calendar.get(GregorianCalendar.YEAR);
            rebuild();
            for (int i = 0; i < days.b; i++) {
                if (days.a(i) != null && days.a(i).date.day == days.b) {
                    days.a(i).setSelected(true);
                    selected = days.a(i).date;
                    break;
                }
            }
        }
    }

    public String getTitle() {
        return LocaleStrings.monthNames[calendar.get(GregorianCalendar.MONTH)] + " " + calendar.get(GregorianCalendar.YEAR);
    }

    /**
     * level is a 0-based day index, matching the Prefs key, so level + 2 is the day after it:
     * level 4 (day 5) selects day 6. monthIndex must lie between the cutoff month and the current
     * month. Outside that range, nextMonth and previousMonth do nothing and the loop condition
     * never changes.
     */
    public void selectMonthDay(int monthIndex, int level) {
        if(monthIndex < 0 || level < 0) return;
        while (monthIndex > getMonthIndex()) {
            nextMonth();
        }
        while (monthIndex < getMonthIndex()) {
            previousMonth();
        }
        boolean selected = false;
        // select the day after the given level
        for (int i = 0; i < days.b; i++) {
            if (days.a(i) != null) {
                if (days.a(i).date.day == level + 2 && days.a(i).state == DayState.OPEN) {
                    days.a(i).setSelected(true);
                    selected = true;
                } else {
                    days.a(i).setSelected(false);
                }
            }
        }
        // Fallback for when the next day is CLOSE or outside the month, for example when level is
        // the last day.
        if(!selected) {
            for (int i = 0; i < days.b; i++) {
                if (days.a(i) != null && (days.a(i).date.day == today.day || days.a(i).date.day == days.b && days.a(i).state == DayState.OPEN)) {
                    days.a(i).setSelected(true);
                    this.selected = days.a(i).date;
                    break;
                }
            }
        }
    }

    /**
     * 1000 plus the months since Config.cutoffDate, with 0-based months. Example: cutoff month 0
     * of year Y and selected month 2 of Y + 1 give 1000 + 12 + 2 = 1014.
     */
    public int getMonthIndex() {
        return 1000 + (selected.year - LaunchDates.cutoffDate.year) * 12 + (selected.month - LaunchDates.cutoffDate.month);
    }

    public CalendarDate getSelectedDate() {
        return selected;
    }

    /**
     * Forward is allowed only while the viewed month is before today's month, so the view never
     * passes the current month.
     */
    public boolean canGoForward() {
        return calendar.get(GregorianCalendar.MONTH) < today.month || calendar.get(GregorianCalendar.YEAR) < today.year;
    }

    /**
     * Back stops at Config.cutoffDate's month, which is month index 1000.
     */
    public boolean canGoBack() {
        int m = calendar.get(GregorianCalendar.MONTH);
        int y = calendar.get(GregorianCalendar.YEAR);
        return y > LaunchDates.cutoffDate.year || y == LaunchDates.cutoffDate.year && m > LaunchDates.cutoffDate.month;
    }
    class DayCell extends f_2 {
        private CalendarDate date;

        public DayCell(CalendarDate date, f_2.a_2 style) {
            super("" + date.day, style);
            this.date = date;
            // Starting font color, written back by setSelected(false).
            color = style.b.d();
        }

        private boolean selected;
        protected DayState state;

        @Override
        public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
            batch.a(1f, 1f, 1f, 1f); // reset the batch tint
            if (selected) {
                batch.a(Colors.accent); // highlight selected color
                batch.a(selectedRegion, a(1) - selectedRegion.d() / 2, b(1) - selectedRegion.e() / 2); // center selected spot in the center of the whole cell
                batch.a(b_2.c);      // restore color
            }
            if(!isLocked()) super.a(batch, parentAlpha);    // have day of the month ahead of the highlight
            else batch.a(lockedRegion, a(1) - lockedRegion.d() / 2, b(1) - lockedRegion.e() / 2);
        }

        private boolean locked;
        private b_2 color;

        public void setSelected(boolean selected) {
            this.selected = selected;
            if (selected) {
                B().b = b_2.c; // selected cells switch the style's font color
            } else B().b = color;
            if (selected) {
                MonthView.this.selected = date;
            }
        }

        public boolean isLocked() {
            return locked;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }
    }

    public boolean isChallengeSolved() {
        return Prefs.getBoolean("challenge_solved_" + getMonthIndex());
    }

    public void setChallengeSolved(boolean challengeSolved) {
        // Once the flag is stored, later calls log and send nothing. Passing false stores nothing.
        if(!Prefs.getBoolean("challenge_solved_" + getMonthIndex())) {
            if (challengeSolved){
                HashMap params = new HashMap();
                params.put("action", "month_finished");
                params.put("moth_id", "" + getMonthIndex());
                game.eventTracker.logEvent("month_finished", new HashMap<String, String>(params), false);
                ServerClient.resendStatus(null, params);
                Prefs.putBoolean("challenge_solved_" + getMonthIndex(), challengeSolved);
            }
        }
    }

    enum DayState {
        OPEN, CLOSE
    }

    /**
     * month follows GregorianCalendar's 0-based MONTH. daysInMonth is set only by rebuild.
     */
    public static class CalendarDate {
        public int day, month, year, daysInMonth;

        public CalendarDate(int day, int month, int year) {
            this.day = day;
            this.month = month;
            this.year = year;
        }

        public CalendarDate() {
        }

        public boolean isSameDate(CalendarDate another) {
            return another.day == this.day && another.month == this.month && another.year == this.year;
        }

        public boolean isBefore(CalendarDate another) {
            return another.day < this.day || another.month < this.month || another.year < this.year;
        }
    }

    // The month's moves under the names the daily challenge screen uses.
    public void select(int monthIndex, int level) {
        selectMonthDay(monthIndex, level);
    }

    public boolean isPrevDisabled() {
        return !canGoBack();
    }

    public boolean isNextDisabled() {
        return !canGoForward();
    }

    public void showPrev() {
        previousMonth();
    }

    public void showNext() {
        nextMonth();
    }
}
