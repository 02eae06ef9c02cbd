/*
 * Finds how much of a string, from a start index, fits a given width, growing the end one
 * character at a time and measuring each prefix with the paint. The same result object is returned
 * by every call, so callers copy its fields before calling again.
 */
package widget.expand;

import android.graphics.Paint;

public class LineBreaker {
    private LineBreakResult result = new LineBreakResult();

    public static class LineBreakResult {
        public int start;
        public int end;
        public float width;
        public boolean wrapped;
        public boolean hardBreak;
    }

    public LineBreakResult breakLine(float breakWidth, String text, Paint paint, int start) {
        result.wrapped = false;
        result.hardBreak = false;
        result.start = start;

        // Nothing to measure or no room: end equals start, width is zero and wrapped is false.
        if (breakWidth <= 0 || text == null || text.length() == 0 || start >= text.length()) {
            result.end = start;
            result.width = 0;
            return result;
        }

        result.end = start + 1;
        float w;

        for (float lastW = 0; result.end > start; ) {
            // A newline ends the line and is included in end, but its width is excluded and
            // hardBreak is set.
            if ('\n' == text.charAt(result.end - 1)) {
                result.width = lastW;
                result.wrapped = true;
                result.hardBreak = true;
                return result;
            }
            final float nowW = w = paint.measureText(text, start, result.end);

            // E.g. 12px characters and width 30: 12, 24, then 36 overflows, so end steps back by
            // one and width 24 is returned as wrapped.
            if (w > breakWidth) {
                result.wrapped = true;
                --result.end;
                if (lastW < nowW) {
                    result.width = lastW;
                    return result;
                }
            } else if (w == breakWidth || result.end == text.length()) {
                result.width = nowW;
                if (!result.wrapped) {
                    result.wrapped = w == breakWidth;
                }
                return result;
            } else {
                ++result.end;
                if (lastW > nowW) {
                    result.width = lastW;
                    return result;
                }
            }
            lastW = nowW;
        }
        return result;
    }
}
