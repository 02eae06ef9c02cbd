/*
 * Lays out, draws and scrolls a list of tagged text spans for a host View, cutting them off at a
 * set line and placing an expand label there. The host forwards its measure, draw and touch calls
 * here. measure runs the layout pass, which uses LineBreaker to split each span into positioned
 * TextRegion lines and places the label. draw paints those regions, and handleTouch scrolls
 * content taller than the view and records the release point. The click handler tests that point
 * against the label and span regions. applyDensity fills unset sizes, colours and label text, so
 * it belongs before the first measure.
 */
package widget.expand;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class ExpandableText {
    //文本大小
    private float textSize;
    //最小行高，单位px，-1表示使用字体默认行高
    private int minLineHeight;
    //最大高度
    private int maxHeight;
    //折叠行数
    private int expandLine;
    //行间距
    private float lineSpacing;
    //"全文"文案
    private String expandText;
    /**
     * Plain view click, used when neither a span nor the label takes the click.
     */
    private View.OnClickListener clickListener;
    /**
     * Receives span-tag and label clicks; when null, every click goes to clickListener.
     */
    private TextClickListener listener;

    //普通文本样式
    public final TextStyle normalStyle = new TextStyle();
    //全文部分的文本样式
    public final TextStyle expandStyle = new TextStyle();

    /**
     * The breaker returns the same result object on every call, so its fields must be read or
     * saved before the next breakLine.
     */
    private final LineBreaker lineBreaker = new LineBreaker();

    //内容数据高度
    private int contentHeight = -1;
    //View自身的高度
    private int viewHeight = 0;
    //View的宽度，用来监听是否改变
    private int layoutWidth = -1;

    private final ArrayList<TextSpan> spans = new ArrayList<>();

    /**
     * Where the label is drawn and hit-tested; it is reset on each layout and filled only when
     * text is cut at the fold line.
     */
    private TextRegion expandRegion = new TextRegion();
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private LineBuilder lineBuilder = new LineBuilder();
    /**
     * The release point is view-local, while the press and last points below use raw screen
     * coordinates for scroll deltas and the slop check.
     */
    private float upX = -1F;
    private float upY = -1F;
    private float downX = -1F;
    private float downY = -1F;
    private float lastY = -1F;

    /**
     * Returned by setListener and setClickListener for the host to install as its click listener.
     */
    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // A click arriving more than a second after the press, or after pressTime was zeroed
            // by movement or cancel, is only passed to the tracking helper and dispatches nothing.
            if (System.currentTimeMillis() - pressTime > 1000) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            boolean consumeClick = false;
            if (listener != null) {
                // The label is tested before spans; start < end means layout placed it.
                if (expandRegion.start < expandRegion.end && expandRegion.left <= upX && expandRegion.right >= upX
                        && expandRegion.top <= upY && expandRegion.bottom >= upY) {
                    //如果手指松开的位置区域在可展开区，就触发展开事件
                    listener.onExpandClick();
                } else {
                    // The first span with a region containing the release point takes the click;
                    // if onSpanClick returns false, the plain click listener still runs.
                    for (TextSpan span : spans) {
                        for (TextRegion region : span.regions) {
                            if (region.left <= upX && region.right >= upX
                                    && region.top <= upY && region.bottom >= upY) {
                                if (!listener.onSpanClick(span.tag) && clickListener != null) {
                                    clickListener.onClick(v);
                                }
                                consumeClick = true;
                                break;
                            }
                        }
                        if (consumeClick) {
                            break;
                        }
                    }
                    if (!consumeClick && clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            } else if (clickListener != null) {
                clickListener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    private long pressTime = 0l;

    /**
     * 计算数据高度
     */
    @SuppressWarnings({"PointlessArithmeticExpression", "ConstantConditions"})
    private int measureContentHeight(@NonNull View v, int width) {
        // 适配布局支持RTL
        float w = width - v.getPaddingStart() - v.getPaddingEnd();
        if (w <= 0 || spans.size() == 0) {
            return v.getPaddingTop() + v.getPaddingBottom();
        }
        textPaint.setTextSize(textSize);
        final Paint.FontMetrics metrics = textPaint.getFontMetrics();
        final float lineHeight = -metrics.ascent + metrics.descent;
        // Row height is the font's ascent plus descent, rounded and raised to minLineHeight; e.g.
        // 18.6px with a minimum of 20 gives 20.
        int height = Math.max(((int) (lineHeight + 0.5F)), minLineHeight);

        expandRegion.reset();
        // Space kept free on the fold line for the label; zero when the label text is empty, which
        // also stops the label from being placed.
        float expandWidth = (expandText == null || expandText.length() == 0) ? 0F : textPaint.measureText(expandText);
        //当前行已占用的宽度，-1表示已到达折叠行
        float virtualWidth = 0F;
        // Sum of line spacing, added only before lines that follow a newline.
        float virtualHeight = 0F;

        //是否需要开始新的一行
        boolean isLinePos = true;
        boolean hardBreak = false;
        // fromIndex lets the fold-line check recognise the last span; lineNum counts lines started
        // so far.
        int fromIndex = 0, lineNum = 0;

        lineBuilder.setup(v.getPaddingStart(), v.getPaddingTop(), lineHeight, height);

        for (TextSpan span : spans) {
            span.regions.clear();
            // Empty spans are skipped, as is every span after the fold was reached (virtualWidth
            // set to -1).
            if (span.text == null || span.text.length() <= 0 || virtualWidth < 0) {
                ++fromIndex;
                continue;
            }
            int from = 0;
            LineBreaker.LineBreakResult result;
            TextRegion region = null;

            while (from < span.text.length()) {
                if (isLinePos) {
                    ++lineNum;
                    if (hardBreak) {
                        virtualHeight += lineSpacing;
                    }
                    virtualWidth = 0;
                }
                // On the fold line, the label's width is held back so the label fits after the
                // text.
                if (lineNum == expandLine) {
                    result = lineBreaker.breakLine(w - virtualWidth - expandWidth, span.text, textPaint, from);
                } else {
                    result = lineBreaker.breakLine(w - virtualWidth, span.text, textPaint, from);
                }
                if (result.width > 0) {
                    region = lineBuilder.createRegion(from, result.end, virtualWidth, result.width, lineNum, virtualHeight);
                } else {
                    region = null;
                }
                from = result.end;
                if (lineNum == expandLine) {
                    if (result.wrapped) {
                        boolean shouldExpand = expandWidth > 0;
                        // If the last span's remaining text fits into the space held for the
                        // label, all of it is shown and the label is dropped; e.g. two trailing
                        // characters narrower than the label replace it.
                        if (shouldExpand && region != null && fromIndex == spans.size() - 1 && result.end < span.text.length()) {
                            // The next breakLine overwrites the shared result, so this line's
                            // width and start are saved first.
                            float tryW = result.width;
                            int tryS = result.start;
                            result = lineBreaker.breakLine(w - virtualWidth - tryW, span.text, textPaint, result.end);
                            if (result.end == span.text.length()) {
                                shouldExpand = false;
                                lineBuilder.updateRegion(region, tryS, result.end, virtualWidth, tryW + result.width, lineNum, virtualHeight);
                            } else {
                                result.width = tryW;
                                result.start = tryS;    //恢复
                            }
                        }
                        if (region != null) {
                            span.regions.add(region);
                        }
                        if (shouldExpand) {
                            lineBuilder.updateRegion(expandRegion, 0, expandText.length(), virtualWidth + result.width, expandWidth, lineNum, virtualHeight);
                        }
                        // -1 marks the fold as reached, so the remaining spans are skipped.
                        virtualWidth = -1;
                        isLinePos = false;
                        break;
                    } else {
                        // The span ended on the fold line without overflow; the line stays open so
                        // the next span continues it.
                        if (region != null) {
                            span.regions.add(region);
                        }
                        isLinePos = false;
                        virtualWidth += result.width;
                    }
                } else {
                    if (region != null) {
                        span.regions.add(region);
                    }
                    // A wrapped result starts a new line on the next pass; hardBreak records
                    // whether a newline caused it.
                    isLinePos = result.wrapped;
                    virtualWidth += result.width;
                    hardBreak = result.hardBreak;
                }
            }
            ++fromIndex;
        }
        // Example: 3 lines of 20px, 8px of spacing and 10px of padding at top and bottom give
        // 10+10+8+0.499+60, truncated to 88.
        return (int) (v.getPaddingTop() + v.getPaddingBottom() + virtualHeight + 0.499F + lineNum * height);
    }

    //检查文本前后是否相同，自己避坑
    private boolean isTextChanged(CharSequence a, CharSequence b) {
        // Null and empty count as equal, otherwise contents are compared; e.g. null against "" is
        // unchanged.
        if (a == null)
            return b == null || b.length() <= 0 ? false : true;
        if (b == null)
            return a.length() <= 0 ? false : true;
        return !a.toString().equals(b.toString());
    }

    /**
     * 处理控件Touch事件
     * @param v VIew控件
     * @param event 事件对象
     * @return 是否已监听
     */
    public boolean handleTouch(@NonNull View v, MotionEvent event) {
        // Events are ignored only when the view is neither clickable nor long-clickable and the
        // content fits; otherwise every event is consumed.
        if (!(v.isClickable() || v.isLongClickable()) && viewHeight >= contentHeight) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = lastY = event.getRawY();
            downX = event.getRawX();
            pressTime = System.currentTimeMillis();
            v.cancelLongPress();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            //控件高度要小于内容高度才能滚动
            if (viewHeight < contentHeight) {
                // The scroll follows the finger's movement since the previous event, truncated to
                // whole pixels.
                int dy = (int) (event.getRawY() - lastY);
                if (dy != 0) {
                    v.scrollBy(0, dy);
                }
            }
            lastY = event.getRawY();

            // Moving more than 6px from the press turns the gesture into a drag; the zeroed
            // pressTime makes the click handler dispatch nothing.
            if (Math.abs(event.getRawX() - downX) > 6 || Math.abs(event.getRawY() - downY) > 6) {
                pressTime = 0l;
                v.cancelLongPress();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = event.getX();
            upY = event.getY();
        } else {
            // Any other action, such as cancel, voids the pending click.
            pressTime = 0l;
            v.cancelLongPress();
        }

        return true;
    }

    /**
     * 初始化样式等属性无默认值的数据
     * @param density 控件密度{@link View#getResources()#getDisplayMetrics()#density}
     */
    public void applyDensity(float density) {
        // Only zero values are replaced, so values set earlier survive; e.g. density 2 gives a
        // 28px text size and a 32px minimum line height.
        textPaint.density = density;

        if (textSize == 0) {
            textSize = 14F * density;
        }

        if (minLineHeight == 0) {
            minLineHeight = (int) (16F * density + 0.5F);
        }

        //normalStyle
        if (normalStyle.color == 0) {
            normalStyle.color = Color.DKGRAY;
        }

        //expandStyle
        if (expandStyle.color == 0) {
            expandStyle.color = Color.BLUE;
        }

        // The label always copies the normal style's flags; only its colour is set on its own.
        expandStyle.bold = normalStyle.bold;
        expandStyle.italic = normalStyle.italic;
        expandStyle.underline = normalStyle.underline;
        expandStyle.strikeThrough = normalStyle.strikeThrough;

        // Only null gets the default; an empty string set earlier is kept and disables the label.
        if (expandText == null) {
            expandText = "…全文";
        }
    }

    /**
     * 执行View的测量（自定义View有继承关系可以重写此方法）
     * @param v 目标View控件
     * @param widthMeasureSpec 父容器量测需求
     * @param heightMeasureSpec 父容器量测需求
     * @return 返回测量尺寸规格（MeasureSpec对象）
     */
    public int measure(View v, int widthMeasureSpec, int heightMeasureSpec) {
        // Layout runs here only when the width changes; content changes need relayout.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        if (layoutWidth != width) {
            layoutWidth = width;
            contentHeight = measureContentHeight(v, View.MeasureSpec.getSize(widthMeasureSpec));
        }
        // An exact height spec fixes the view height, otherwise it wraps the content; a positive
        // maxHeight caps both cases.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
            viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        } else {
            viewHeight = contentHeight;
        }
        if (maxHeight > 0 && viewHeight > maxHeight) {
            viewHeight = maxHeight;
        }
        return View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY);
    }


    public void draw(@NonNull View v, Canvas canvas) {
        if (canvas == null) {
            return;
        }
        canvas.translate(0, v.getScrollY());

        for (TextSpan span : spans) {
            span.style.applyTo(textPaint, normalStyle.color);
            boolean clip;
            if (span.regions.size() == 0) {
                continue;
            }
            for (TextRegion region : span.regions) {
                clip = region.isVisible();
                if (clip) {
                    canvas.drawText(span.text, region.start, region.end, region.x, region.y, textPaint);
                } else {
                    break;
                }
            }
        }
        if (expandRegion.isVisible()) {
            expandStyle.applyTo(textPaint, normalStyle.color);
            canvas.drawText(expandText, expandRegion.start, expandRegion.end, expandRegion.x, expandRegion.y, textPaint);
        }
    }

    /**
     * 设置文本
     * @param str 文本
     * @param tag 文本标签
     * @return 文本的样式对象，修改样式属性
     */
    public TextStyle setText(String str, int tag) {
        // The new span has no regions until the next layout pass.
        spans.clear();
        TextSpan ts = lineBuilder.createSpan(tag, str, normalStyle);
        spans.add(ts);
        return ts.style;
    }

    /**
     * 设置"全文"后者展开部分文案
     * @param text 展开文案
     */
    public void setExpandText(String text) {
        if (isTextChanged(text, expandText)) {
            this.expandText = text;
        }
    }

    /**
     * 设置文字大小
     * @param size 单位：像素px
     */
    public void setTextSize(float size) {
        textSize = size;
    }

    /**
     * 设置文本的最小行高
     * @param height 最小行高
     */
    public void setMinLineHeight(int height) {
        this.minLineHeight = height;
    }

    /**
     * 设置控件最大高度
     * @param maxHeight 最大高度
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * 设置折叠行数
     * @param expandLine 折叠行数
     */
    public void setExpandLine(int expandLine) {
        this.expandLine = expandLine;
    }

    /**
     * 设置行间距
     * @param lineSpacing 行间距
     */
    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    /**
     * 判断全文部分是否可见
     * @return 可见为true，不可见为false
     */
    public boolean isExpandVisible() {
        return expandRegion.isVisible();
    }

    /**
     * 追加一个字符串和标签
     * @param str 文字
     * @param tag 标签
     * @return 文字样式，后期修改使用
     */
    public TextStyle addText(String str, int tag) {
        return insertText(str, tag, -1);
    }

    /**
     * 插入文字
     * @param str 文字
     * @param tag 标签
     * @param index 插入的位置
     * @return 文字样式，后期修改使用
     */
    public TextStyle insertText(String str, int tag, int index) {
        TextSpan ts = lineBuilder.createSpan(tag, str, normalStyle);
        // An index from 0 to size inserts there; any other value, such as addText's -1, appends.
        if (index >= 0 && index <= spans.size()) {
            spans.add(index, ts);
        } else {
            spans.add(ts);
        }
        return ts.style;
    }

    /**
     * 能否滚动一个dy
     * @param dy 滚动值
     * @param i 滚动方向，正负的
     * @return 可以滚动，返回true，不可滚动，返回false
     */
    public boolean canScrollBy(int dy, int i) {
        // Example for a positive direction: content 500, view 300 and dy 150 give 500 > 450, so
        // true.
        if (i == 0) {
            return false;
        } else if (i < 0) {
            return dy > 0; //可以往下滚
        } else {
            return contentHeight > viewHeight + dy;   //向上滚，剩余的高度还没超过视图高度
        }
    }

    /**
     * 获取滚动的取值范围内的值
     * @param value 滚动值
     * @return 在取值范围内的滚动值
     */
    public int clampScroll(int value) {
        // Keeps the value within [viewHeight - contentHeight, 0]; e.g. view 300 and content 500
        // turn -250 into -200 and 10 into 0.
        if (value > 0) {
            value = 0;
        } else if (value < viewHeight - contentHeight) {
            value = viewHeight - contentHeight;
        }
        return value;
    }

    /**
     * 重新布局
     * @param v 目标视图控件
     */
    public void relayout(View v) {
        // Does nothing before the first measure (layoutWidth still -1); a changed height requests
        // layout, an unchanged one only redraws.
        if (layoutWidth <= 0 || v == null) {
            return;
        }
        final int oldH = contentHeight;
        contentHeight = measureContentHeight(v, v.getWidth());
        if (contentHeight != oldH) {
            v.requestLayout();
        } else {
            v.invalidate();
        }
    }

    /**
     * 清空数据，全部删除
     */
    public void clear() {
        spans.clear();
    }

    public TextStyle getNormalStyle() {
        return normalStyle;
    }

    public TextStyle getExpandStyle() {
        return expandStyle;
    }

    /**
     * @return actual size in px
     */
    public float getTextSize() {
        return textSize;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public int getMinLineHeight() {
        return minLineHeight;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getExpandLine() {
        return expandLine;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public View.OnClickListener setClickListener(View.OnClickListener l) {
        this.clickListener = l;
        // A null result means no listener is set, so the host needs no click handling.
        return listener == null && clickListener == null ? null : clickHandler;
    }

    public View.OnClickListener setListener(TextClickListener l) {
        this.listener = l;
        return listener == null && clickListener == null ? null : clickHandler;
    }

    public boolean canNestedScroll(int dx, int dy) {
        return false;
    }
}
