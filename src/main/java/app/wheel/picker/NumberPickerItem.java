/*
 * Numeric row whose label is padded to two digits below 10, so 5 shows as 05 and 12 as 12. The raw
 * value stays available for building the selected time, and the style is set from outside.
 */
package app.wheel.picker;

import app.wheel.model.PickerItem;
import app.wheel.style.TextStyle;

public class NumberPickerItem implements PickerItem {
    private TextStyle style;
    private final String text;
    private final int value;

    public NumberPickerItem(int value) {
        this.value = value;
        if (value < 10) {
            text = "0" + value;
        } else {
            text = "" + value;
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

    public int getValue() {
        return value;
    }

    @Override
    public String getPickerViewText() {
        return text;
    }
}
