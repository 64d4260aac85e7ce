/*
 * Shows one month of daily levels as a calendar grid. rebuild fills a Table with one DayCell per
 * day of calendar's month, plus a row of weekday names. Each day is compared with today: later
 * days are CLOSE and use the locked font, and open days read Prefs key
 * level_solved_<monthIndex>_<day-1> to choose the accent colour and the solved mark. getMonthIndex
 * reads the selected date, so navigation updates selected before rebuild runs and then picks a
 * default cell. A month whose days are all open and solved is stored as
 * challenge_solved_<monthIndex>.
 */
package com.lanvivik.drawing.liner.calendar;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lanvivik.drawing.liner.LaunchDates;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.ServerClient;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.screens.BaseScreen;
import com.lanvivik.drawing.liner.Prefs;
import com.lanvivik.drawing.liner.model.LevelInfo;

import java.util.GregorianCalendar;
import java.util.HashMap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class MonthView extends WidgetGroup {
    GameApp game;
    private Sprite selectedRegion, lockedRegion;
    /**
     * After rebuild this holds one cell per day of the shown month, so days.size equals the
     * month's length; the default-selection loops rely on that to find the last day.
     */
    private Array<DayCell> days = new Array<DayCell>(31);
    private GregorianCalendar calendar;
    /**
     * today is fixed at construction. selected decides which month getMonthIndex reports, and it
     * is replaced by the date of any cell given setSelected(true).
     */
    private CalendarDate today, selected;
    private Table grid;
    private ClickListener dayClickListener;

    @Override
    public float getPrefWidth() {
        return BaseScreen.worldWidth;
    }

    @Override
    public float getPrefHeight() {
        return 512f;
    }

    public MonthView(final GameApp game) {
        this.game = game;
        selectedRegion = game.serviceManager.daySelection;
        lockedRegion = game.serviceManager.daySolvedMark;
        calendar = new GregorianCalendar();
        calendar.setFirstDayOfWeek(GregorianCalendar.SUNDAY);
        // Week 1 is the one holding day 1 in every locale, so WEEK_OF_MONTH counts all the rows.
        calendar.setMinimalDaysInFirstWeek(1);
        today = new CalendarDate();
        today.day = calendar.get(GregorianCalendar.DATE);
        today.month = calendar.get(GregorianCalendar.MONTH);
        today.year = calendar.get(GregorianCalendar.YEAR);
        // selected starts as a separate copy of today, so later writes to its fields leave today
        // unchanged.
        selected = new CalendarDate();
        selected.day = today.day;
        selected.month = today.month;
        selected.year = today.year;

        grid = new Table();
        grid.setFillParent(true);
        dayClickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // CLOSE cells ignore taps. Otherwise every cell is cleared first, so exactly one
                // stays selected, and setSelected(true) also points MonthView.selected at that
                // cell's date.
                if (((DayCell) event.getListenerActor()).state == DayState.CLOSE) return;
                for (int i = 0; i < days.size; i++) {
                    if (days.get(i) != null) days.get(i).setSelected(false);
                }
                ((DayCell) event.getListenerActor()).setSelected(true);
            }
        };
        rebuild();
        // Default choice is the first cell in days order whose day equals today's day, or the
        // month's last day if it is OPEN. For example, with today the 12th of a 30-day month, day
        // 30 is CLOSE, so day 12 is picked.
        for (int i = 0; i < days.size; i++) {
            if (days.get(i) != null && (days.get(i).date.day == today.day || days.get(i).date.day == days.size && days.get(i).state == DayState.OPEN)) {
                days.get(i).setSelected(true);
                selected = days.get(i).date;
                break;
            }
        }
        grid.layout();
        grid.align(Align.bottom);
        addActor(grid);
    }

    /**
     * Discards all cells and rebuilds the grid for calendar's month. It reads getMonthIndex, so
     * selected must already hold the month being shown.
     */
    private void rebuild() {
        // Stays true only if every day is open and solved; any CLOSE day or open unsolved day
        // clears it.
        boolean solved = true;
        grid.clearChildren();
        days.clear();
        // Moving calendar to day 1 gives the weekday the first row starts on. It also leaves DATE
        // at 1 for the navigation methods that read it after add.
        calendar.set(GregorianCalendar.DATE, 1);
        int firstWeekday = calendar.get(GregorianCalendar.DAY_OF_WEEK);
        int daysInMonth = calendar.getActualMaximum(GregorianCalendar.DATE);
        // With Sunday first and a one-day minimum first week, this is the number of rows the month
        // spans, from four to six.
        int weeks = calendar.getActualMaximum(GregorianCalendar.WEEK_OF_MONTH);
        int[][] dayNumbers = new int[weeks][];
        for (int i = 0; i < dayNumbers.length; i++) {
            dayNumbers[i] = new int[7];
            for (int j = 0; j < dayNumbers[i].length; j++) {
                // Example: a month starting on Wednesday gives firstWeekday = 4, so row 0 columns 0 to 2 get
                // dayIndex = -3 to -1 and stay blank, and column 3 gets day 1. Cells at daysInMonth or beyond are
                // blank too.
                int dayIndex = i * dayNumbers[i].length + j - (firstWeekday - 1);
                if (dayIndex >= 0 && dayIndex < daysInMonth) {
                    dayNumbers[i][j] = dayIndex + 1;
                } else {
                    dayNumbers[i][j] = 0;
                }
            }
        }
        // Rows are added from the last week to the first, so the table's top row holds the last
        // week and the weekday names form its final row. days is filled in that same order.
        for (int i = dayNumbers.length - 1; i >= 0; i--) {
            for (int j = 0; j < dayNumbers[i].length; j++) {
                if (dayNumbers[i][j] != 0) {
                    CalendarDate date = new CalendarDate();
                    date.day = dayNumbers[i][j];
                    date.month = calendar.get(GregorianCalendar.MONTH);
                    date.year = calendar.get(GregorianCalendar.YEAR);
                    date.daysInMonth = daysInMonth;
                    Label.LabelStyle dayStyle = new Label.LabelStyle();
                    // This local shadows the field and means the day is solved; it becomes the
                    // cell's locked flag.
                    boolean selected = false;
                    // days after today are locked
                    if (!today.isBefore(date) && !today.isSameDate(date)) {
                        solved = false;
                        dayStyle.font = game.serviceManager.lockedDayFont;
                        dayStyle.fontColor = new Color(Colors.lockedDay);
                    } else {
                        // Solved flags use a zero-based day, so the 5th of a month checks
                        // level_solved_<monthIndex>_4.
                        selected = Prefs.getBoolean("level_solved_" + getMonthIndex() + "_" + (dayNumbers[i][j] - 1));
                        if(selected) {
                            dayStyle.font = game.serviceManager.dayFont;
                            dayStyle.fontColor = new Color(Colors.accent);
                        } else {
                            dayStyle.font = game.serviceManager.dayFont;
                            dayStyle.fontColor = new Color(Colors.openDay);
                            solved = false;
                        }
                    }
                    // Each cell gets its own style object, so when DayCell.setSelected changes
                    // fontColor it alters only that cell.
                    Label.LabelStyle cellStyle = new Label.LabelStyle(dayStyle);
                    // Cells and weekday labels report daySelection's getWidth() and getHeight() from getPrefWidth and getPrefHeight.
                    // These are the same values used to centre selectedRegion, so the highlight
                    // matches each cell.
                    DayCell dayButton = new DayCell(date, cellStyle) {
                        @Override
                        public float getPrefHeight() {
                            return game.serviceManager.daySelection.getHeight();
                        }

                        @Override
                        public float getPrefWidth() {
                            return game.serviceManager.daySelection.getWidth();
                        }
                    };
                    dayButton.setAlignment(Align.center);
                    dayButton.addListener(dayClickListener);
                    // A solved day is locked, which makes DayCell draw the solved mark in place of
                    // its number.
                    dayButton.setLocked(selected);
                    // Example with today as 12 March. For 20 March, no field is smaller than
                    // today's, so isBefore is false, and the dates differ, so the day is CLOSE.
                    // For 20 February the month is smaller, so isBefore is true and the day is
                    // OPEN.
                    dayButton.state = (!today.isBefore(date) && !today.isSameDate(date)) ? DayState.CLOSE : DayState.OPEN;
                    days.add(dayButton);
                    grid.add(dayButton).expand();
                } else {
                    // Blank slots before day 1 and after the last day still get an empty cell,
                    // which keeps every row at seven columns.
                    grid.add();
                }
            }
            grid.row();
        }
        grid.row();
        Label.LabelStyle smallLabelStyle = new Label.LabelStyle();
        smallLabelStyle.font = game.serviceManager.weekdayFont;
        smallLabelStyle.fontColor = new Color(Colors.weekday);
        for (int i = 0; i < 7; i++) {
            Label dayLabel = new Label(LocaleStrings.dayNames[i], smallLabelStyle) {
                @Override
                public float getPrefHeight() {
                    return game.serviceManager.daySelection.getHeight();
                }

                @Override
                public float getPrefWidth() {
                    return game.serviceManager.daySelection.getWidth();
                }
            };
            dayLabel.setAlignment(Align.center);

            grid.add(dayLabel).expand();
        }
        // This runs on every rebuild, but the month is recorded only the first time all its days
        // are solved.
        setChallengeSolved(solved);
        pack();
    }

    public void nextMonth() {
        if (canGoForward()) {
            calendar.add(GregorianCalendar.MONTH, +1);
            // selected moves to the new month before rebuild, because rebuild's Prefs keys and
            // setChallengeSolved use getMonthIndex. DATE is 1 here because rebuild left it there.
            selected.day = calendar.get(GregorianCalendar.DATE);
            selected.month = calendar.get(GregorianCalendar.MONTH);
            selected.year = calendar.get(GregorianCalendar.YEAR);
            rebuild();
            for (int i = 0; i < days.size; i++) {
                if (days.get(i) != null && (days.get(i).date.day == today.day || days.get(i).date.day == days.size && days.get(i).state == DayState.OPEN)) {
                    days.get(i).setSelected(true);
                    selected = days.get(i).date;
                    break;
                }
            }
        }
    }

    /**
     * Steps back one month when canGoBack allows it, then selects the last day of the new month.
     */
    public void previousMonth() {
        if (canGoBack()) {
            calendar.add(GregorianCalendar.MONTH, -1);
            selected.day = calendar.get(GregorianCalendar.DATE);
            selected.month = calendar.get(GregorianCalendar.MONTH);
            selected.year = calendar.get(GregorianCalendar.YEAR);
            rebuild();
            for (int i = 0; i < days.size; i++) {
                // days.size is the month's length, so this matches the last day.
                if (days.get(i) != null && days.get(i).date.day == days.size) {
                    days.get(i).setSelected(true);
                    selected = days.get(i).date;
                    break;
                }
            }
        }
    }

    public String getTitle() {
        return LocaleStrings.monthNames[calendar.get(GregorianCalendar.MONTH)] + " " + calendar.get(GregorianCalendar.YEAR);
    }

    /**
     * Steps one month at a time through nextMonth or previousMonth until the given index is shown,
     * then selects the day after the given zero-based level.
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
        for (int i = 0; i < days.size; i++) {
            if (days.get(i) != null) {
                // level is zero-based, so level 4 is day 5, and day 6 is selected here if it is
                // OPEN. Selecting it also updates the selected field.
                if (days.get(i).date.day == level + 2 && days.get(i).state == DayState.OPEN) {
                    days.get(i).setSelected(true);
                    selected = true;
                } else {
                    days.get(i).setSelected(false);
                }
            }
        }
        // If that day is CLOSE or past the end of the month, the constructor's default rule
        // applies instead.
        if(!selected) {
            for (int i = 0; i < days.size; i++) {
                if (days.get(i) != null && (days.get(i).date.day == today.day || days.get(i).date.day == days.size && days.get(i).state == DayState.OPEN)) {
                    days.get(i).setSelected(true);
                    this.selected = days.get(i).date;
                    break;
                }
            }
        }
    }

    public int getMonthIndex() {
        // Counts months from the cutoff date, offset by DAILY_PACK. With a cutoff of March one
        // year and selected May of the next, the index is DAILY_PACK + 12 + 2.
        return LevelInfo.DAILY_PACK + (selected.year - LaunchDates.cutoffDate.year) * 12 + (selected.month - LaunchDates.cutoffDate.month);
    }

    public CalendarDate getSelectedDate() {
        return selected;
    }

    /**
     * True when the shown month number is below today's, or the shown year is below today's year.
     */
    public boolean canGoForward() {
        return calendar.get(GregorianCalendar.MONTH) < today.month || calendar.get(GregorianCalendar.YEAR) < today.year;
    }

    public boolean canGoBack() {
        int m = calendar.get(GregorianCalendar.MONTH);
        int y = calendar.get(GregorianCalendar.YEAR);
        // Going back is allowed only from months after the cutoff month, so the cutoff month is
        // the earliest one reachable.
        return y > LaunchDates.cutoffDate.year || y == LaunchDates.cutoffDate.year && m > LaunchDates.cutoffDate.month;
    }
    /**
     * A day-number label that paints the selection spot behind itself and, when locked, shows the
     * solved mark instead of its text.
     */
    class DayCell extends Label {
        private CalendarDate date;

        public DayCell(CalendarDate date, Label.LabelStyle style) {
            super("" + date.day, style);
            this.date = date;
            // Keeps a copy of the day's own font colour so that deselecting can restore it after
            // setSelected swapped in white.
            color = style.fontColor.cpy();
        }

        private boolean selected;
        protected DayState state;

        @Override
        public void draw(Batch batch, float parentAlpha) {
            batch.setColor(1f, 1f, 1f, 1f); // reset the batch tint
            if (selected) {
                batch.setColor(Colors.accent); // highlight selected color
                batch.draw(selectedRegion, getX(Align.center) - selectedRegion.getWidth() / 2, getY(Align.center) - selectedRegion.getHeight() / 2); // center selected spot in the center of the whole cell
                batch.setColor(Color.WHITE);      // restore color
            }
            if(!isLocked()) super.draw(batch, parentAlpha);    // have day of the month ahead of the highlight
            else batch.draw(lockedRegion, getX(Align.center) - lockedRegion.getWidth() / 2, getY(Align.center) - lockedRegion.getHeight() / 2);
        }

        private boolean locked;
        private Color color;

        public void setSelected(boolean selected) {
            this.selected = selected;
            if (selected) {
                getStyle().fontColor = Color.WHITE; // selected cells switch the style's font color
            } else getStyle().fontColor = color;
            if (selected) {
                // Only selecting writes back to MonthView.selected; deselecting leaves it pointing
                // at this date until another cell is selected.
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
        // Acts only while the month's flag is unset and challengeSolved is true. It logs
        // month_finished, sends the same params through ServerClient.resendStatus, and then stores
        // the flag, so later calls do nothing.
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

    public static class CalendarDate {
        /**
         * daysInMonth is filled only for dates built by rebuild.
         */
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

        /**
         * Compares each field on its own: another counts as before if its day, its month or its
         * year is smaller.
         */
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
