/*
 * Mutable date-time value with a 1-based month and a 24-hour hour. It compares field by field from
 * year down to minute and converts to epoch milliseconds in the local time zone. The no-argument
 * constructor takes the current time; the three-argument one leaves hour and minute at 0.
 */
package app.wheel.picker;

import java.util.Calendar;
import java.util.Date;

public class CalendarTime implements Comparable<CalendarTime> {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;

    public CalendarTime(int y, int m, int d) {
        this.year = y;
        this.month = m;
        this.day = d;
    }

    public CalendarTime(int y, int m, int d, int h, int n) {
        this.year = y;
        this.month = m;
        this.day = d;
        this.hour = h;
        this.minute = n;
    }

    public CalendarTime() {
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        // Calendar counts months from 0, so January is stored as 1.
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DATE);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
    }

    @Override
    public int compareTo(CalendarTime o) {
        // A null argument sorts below any instance.
        if (o == null) {
            return 1;
        }
        if (year > o.year) {
            return 1;
        }
        if (year < o.year) {
            return -1;
        }
        if (month > o.month) {
            return 1;
        }
        if (month < o.month) {
            return -1;
        }
        if (day > o.day) {
            return 1;
        }
        if (day < o.day) {
            return -1;
        }
        if (hour > o.hour) {
            return 1;
        }
        if (hour < o.hour) {
            return -1;
        }
        if (minute > o.minute) {
            return 1;
        }
        if (minute < o.minute) {
            return -1;
        }
        return 0;
    }

    public long toMillis() {
        // The deprecated Date constructor takes years since 1900 and a 0-based month: 2024, 3, 5,
        // 14, 30 becomes Date(124, 2, 5, 14, 30).
        Date date = new Date(year - 1900, month - 1, day, hour, minute);
        return date.getTime();
    }
}
