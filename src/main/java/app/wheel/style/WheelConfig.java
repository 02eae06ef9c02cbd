/*
 * Appearance and behaviour settings for a WheelView, filled from layout attributes by
 * applyAttributes or taken from another config by copyFrom. The visible count and the line spacing
 * pass through their setters: the count is made odd and then padded by two, and the spacing is
 * kept within 1 to 4.
 */
package app.wheel.style;

import android.content.res.TypedArray;
import android.view.Gravity;

import com.drametro.wheelpicker.R;
import com.drametro.wheelpicker.view.WheelView;

/**
 * 滚轮配置
 */

public class WheelConfig {
    // 分割线
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public int dividerWidth;
    public int dividerColor;

    // 文字排列
    public int itemGravity = Gravity.CENTER;
    public int labelGravity = Gravity.LEFT;
    public String label;

    // 循环滚动
    public boolean loop;

    public boolean curved = false;
    public boolean alphaGradient = false;

    public int centerOffset = 0;

    /**
     * Final, so the same object is kept; applyAttributes and copyFrom change its fields.
     */
    public final TextStyle textStyle = new TextStyle();

    // 可视区域大小
    private int visibleCount = 11;

    /**
     * The initial 11 is returned as it is until setVisibleCount or applyAttributes runs; after
     * that, the value includes the two extra rows.
     */
    public int getVisibleCount() {
        return visibleCount;
    }

    // 文字行间距，取值1-4
    private float lineSpacing = 1.6f;

    public float getLineSpacing() {
        return lineSpacing;
    }

    public boolean centerLabel = true;

    public void applyAttributes(TypedArray a) {
        // A null array leaves every field at its current value.
        if (a == null) return;
        itemGravity = a.getInt(R.styleable.WheelView_itemGravity, Gravity.CENTER);
        loop = a.getBoolean(R.styleable.WheelView_loop, false);
        textStyle.outerColor = a.getColor(R.styleable.WheelView_textColorOut, 0xFFA8A8A8);
        textStyle.centerColor = a.getColor(R.styleable.WheelView_textColorCenter, 0xFF2A2A2A);
        dividerColor = a.getColor(R.styleable.WheelView_dividerColor, 0xFFd5d5d5);

        dividerWidth = a.getDimensionPixelSize(R.styleable.WheelView_dividerWidth, 2);

        // The size replaces the style's value only when the attribute is present and positive; the
        // -1 default marks it as absent.
        float textSize = a.getDimension(R.styleable.WheelView_textSize, -1);
        if (textSize > 0) {
            textStyle.textSize = textSize;
        }

        setLineSpacing(a.getFloat(R.styleable.WheelView_lineSpacingMultiplier, 1.6f));

        // When the attribute is absent, this sets CENTER, not the LEFT from the field initializer.
        labelGravity = a.getInt(R.styleable.WheelView_labelGravity, Gravity.CENTER);
        label = a.getString(R.styleable.WheelView_label);
        // Goes through the setter, so the default 11 is stored as 13.
        setVisibleCount(a.getInt(R.styleable.WheelView_visibleCount, 11));
        centerLabel = a.getBoolean(R.styleable.WheelView_centerLabel, true);
    }

    public void setVisibleCount(int visibleCount) {
        // Even counts are raised by one, so 10 and 11 are both stored as 13.
        if (visibleCount % 2 == 0) {
            visibleCount += 1;  // 取奇数，偶数时增加1
        }
        this.visibleCount = visibleCount + 2;
    }

    public void setLineSpacing(float lineSpacing) {
        // Out-of-range values are clamped: 0.5 becomes 1.0 and 6 becomes 4.0.
        if (lineSpacing < 1.0f) {
            lineSpacing = 1.0f;
        } else if (lineSpacing > 4.0f) {
            lineSpacing = 4.0f;
        }
        this.lineSpacing = lineSpacing;
    }

    public void copyFrom(WheelConfig config) {
        // A null source is ignored.
        if (config == null) return;
        dividerColor = config.dividerColor;
        dividerWidth = config.dividerWidth;
        dividerType = config.dividerType;
        itemGravity = config.itemGravity;
        loop = config.loop;
        centerOffset = config.centerOffset;
        curved = config.curved;
        alphaGradient = config.alphaGradient;
        // Text style fields are copied one by one into this config's own style object; its
        // typeface is left as it is.
        textStyle.outerColor = config.textStyle.outerColor;
        textStyle.centerColor = config.textStyle.centerColor;
        textStyle.textSize = config.textStyle.textSize;
        // Goes through the setter, which leaves an already clamped value unchanged.
        setLineSpacing(config.lineSpacing);
        labelGravity = config.labelGravity;
        label = config.label;
        // The source count already includes +2, so it is copied as stored and 13 stays 13.
        visibleCount = config.visibleCount;
        centerLabel = config.centerLabel;
    }
}
