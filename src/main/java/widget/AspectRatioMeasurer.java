/*
 * Computes a size that keeps a view's aspect ratio during measuring, or returns null to leave
 * normal measuring alone. A positive aspectRatio is used directly, a negative one takes the ratio
 * from the stored width and height, and zero disables it. The caller sets the public fields, then
 * passes both measure specs and uses the returned Rect's width and height.
 */
package widget;

import android.graphics.Rect;
import android.view.View;

public class AspectRatioMeasurer {
    /**
     * Width divided by height; its sign picks a fixed ratio, a ratio derived from width and
     * height, or off.
     */
    public float aspectRatio = 0F;
    public int width = 0;
    public int height = 0;


    @SuppressWarnings("IntegerDivisionInFloatingPointContext")
    public Rect measure(int widthMeasureSpec, int heightMeasureSpec) {
        float aspect = this.aspectRatio;

        // 宽高比没有设置，不执行自定义测量
        if (aspect == 0F)
            return null;

        float newAspect = -1F;
        float aspect2 = -1F;
        int rawWidth = this.width;
        int rawHeight = this.height;
        int maxWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        if (aspect > 0) {
            newAspect = aspect;
            // A zero max height leaves aspect2 at -1, so the difference test passes and a size is
            // computed.
            if (maxHeight > 0)
                aspect2 = 1F * maxWidth / maxHeight;
        } else if (aspect < 0) {
            // Example: raw 300×200 gives 1.5; a 600×300 spec (ratio 2.0) differs by more than
            // 0.01, and an exact width then yields 600×400.
            if (rawWidth > 0 && rawHeight > 0)
                newAspect = 1F * rawWidth / rawHeight;
            if (maxHeight > 0)
                aspect2 = 1F * maxWidth / maxHeight;
        }

        // 原始宽高比等于新的宽高比差值小于等于0.01，不执行自定义测量
        if (newAspect > 0F && Math.abs(aspect2 - newAspect) > 0.01F) {
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);

            // 宽度是精确的，通过宽度和宽高比计算高度
            if (widthMode == View.MeasureSpec.EXACTLY)
                return new Rect(0, 0, maxWidth, (int) (maxWidth / newAspect));

            // 高度是精确的，通过高度和宽高比计算宽度
            if (heightMode == View.MeasureSpec.EXACTLY)
                return new Rect(0, 0, (int) (maxHeight * newAspect), maxHeight);

            // 宽高都不是精确的，但是都在父View的边界范围内，使用原始宽高
            if (maxWidth >= rawWidth && maxHeight >= rawHeight)
                return new Rect(0, 0, rawWidth, rawHeight);

            // 宽度没有越界，显然高度越界更为严重，根据高度和宽高比计算宽度
            if (maxWidth >= rawWidth)
                return new Rect(0, 0, (int) (maxHeight * newAspect), maxHeight);

            // 宽度越界，根据宽度和宽高比计算高度
            return new Rect(0, 0, maxWidth, (int) (maxWidth / newAspect));
        }
        return null;
    }
}
