/*
 * Row text provider that also carries a text style, which is read and replaced per item.
 */
package app.wheel.model;

import app.wheel.style.TextStyle;

public interface PickerItem extends PickerViewTextProvider {
    TextStyle getStyle();

    /**
     * 修改当前对象的文字样式
     *
     * @param style 样式
     */
    void setStyle(TextStyle style);
}
