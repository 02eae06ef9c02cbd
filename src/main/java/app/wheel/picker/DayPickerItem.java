/*
 * Day row for the time picker. It keeps its year, month and day and builds a zero-padded label
 * ahead of time: 2024, 3, 5 gives 03月05日. Its style is replaced whenever the model restyles the
 * column.
 */
package app.wheel.picker;

import app.wheel.model.PickerItem;
import app.wheel.style.TextStyle;

public class DayPickerItem implements PickerItem {
    private TextStyle style;
    private String text;
    private final int year;
    private final int month;
    private final int day;

    public DayPickerItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        if (month < 10) {
            text = "0" + month + "月";
        } else {
            text = month + "月";
        }
        if (day < 10) {
            text += "0" + day + "日";
        } else {
            text += day + "日";
        }
    }

    @Override
    public TextStyle getStyle() {
        return style;
    }

    @Override
    public void setStyle(TextStyle style) {
        this.style = style;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    @Override
    public String getPickerViewText() {
        return text;
    }
}
