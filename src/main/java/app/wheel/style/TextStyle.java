/*
 * Mutable text appearance for wheel rows, in which a color of 0, a non-positive size and a null
 * typeface count as unset. merge fills only the unset fields of forceStyle from defStyle and
 * returns forceStyle itself, so the caller's object changes.
 */
package app.wheel.style;

import android.graphics.Typeface;

public class TextStyle {
    // 字体，一般使用Typeface.MONOSPACE即可
    public Typeface typeface = Typeface.MONOSPACE;
    // 滚动时外部颜色
    public int outerColor = 0;
    // 滚动时中间颜色
    public int centerColor = 0;
    // 字体大小
    public float textSize = 0;

    public TextStyle(int outer, int center) {
        this.outerColor = outer;
        this.centerColor = center;
    }

    public TextStyle(int outer, int center, float size) {
        this.outerColor = outer;
        this.centerColor = center;
        this.textSize = size;
    }

    public TextStyle() {
    }

    /**
     * 合并两份样式
     *
     * @param forceStyle 如果任何字段为默认值，则被defStyle同名字段代替
     * @param defStyle   当forceStyle为null时，返回此对象，当forceStyle不为null时，将对其进行改写
     * @return 返回forceStyle，或者defStyle
     */
    public static TextStyle merge(TextStyle forceStyle, TextStyle defStyle) {
        // A missing default becomes a blank style, so a null forceStyle gives back a style with
        // every field unset.
        if (defStyle == null) {
            defStyle = new TextStyle();
        }
        if (forceStyle == null) {
            return defStyle;
        }
        // Example: force outer 0, center set, size 0 against a default with outer set and size 40
        // gives the default's outer, its own center and size 40.
        if (forceStyle.outerColor == 0) {
            forceStyle.outerColor = defStyle.outerColor;
        }
        if (forceStyle.centerColor == 0) {
            forceStyle.centerColor = defStyle.centerColor;
        }
        if (forceStyle.textSize <= 0) {
            forceStyle.textSize = defStyle.textSize;
        }
        if (forceStyle.typeface == null) {
            forceStyle.typeface = defStyle.typeface;
        }
        return forceStyle;
    }
}
