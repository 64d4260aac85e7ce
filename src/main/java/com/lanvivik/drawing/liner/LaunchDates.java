/*
 * Exposes one shared CalendarDate constant, built once when loaded.
 */
package com.lanvivik.drawing.liner;

import com.lanvivik.drawing.liner.calendar.MonthView.CalendarDate;

public interface LaunchDates {
    public static CalendarDate cutoffDate = new CalendarDate(1, 0, 2018);
}
