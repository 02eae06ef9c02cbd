/*
 * Per-column listener that sorts a wheel's position into one of three states: at or below the
 * lower boundary, at or above the upper one, or between them. Each time that state changes, it
 * passes the matching pair of limits to the next column through onStateRange. setRanges must be
 * called before scrolling for those pairs to mean anything, and reset makes the next update fire
 * even if the state is the same. onValueChanged reads the boundaries from the wheel and records
 * the position; onItemScrolled gets the boundaries as arguments and also triggers onStateChanged.
 */
package app.wheel.listener;

import com.drametro.wheelpicker.view.WheelView;

public abstract class WheelScrollHandler implements OnValueChangedListener, OnItemScrollListener {

    private final int wheelIndex;
    /**
     * Sentinel outside -1 to 1, so the first update always counts as a change.
     */
    private int lastState = 999;

    public WheelScrollHandler(int wheelIndex) {
        this.wheelIndex = wheelIndex;
    }

    private int lowerFar;
    private int lowerNear;
    private int centerFar;
    private int centerNear;
    private int upperFar;
    private int upperNear;

    private void updateScrollState(WheelView wheelView, int newPosition, int lowerIndex, int upperIndex) {
        int state;
        // The upper test wins when both hold: a lower and upper boundary of 0 with position 0
        // gives state 1.
        if (newPosition >= upperIndex) {
            state = 1;
        } else if (newPosition <= lowerIndex) {
            state = -1;
        } else {
            state = 0;
        }
        if (state != lastState) {
            lastState = state;
            // 变化
            if (state < 0) {
                // Limits go to column wheelIndex + 1, so column 0 constrains column 1 and column 1
                // constrains column 2.
                onStateRange(wheelIndex + 1, lowerNear, lowerFar);
            } else if (state > 0) {
                onStateRange(wheelIndex + 1, upperNear, upperFar);
            } else {
                onStateRange(wheelIndex + 1, centerNear, centerFar);
            }
        }
    }

    @Override
    public void onValueChanged(WheelView wheelView, int newPosition) {
        updateScrollState(wheelView, newPosition, wheelView.getLowerBoundary(), wheelView.getUpperBoundary());
        position = newPosition;
    }

    @Override
    public void onItemScrolled(WheelView wheelView, int newPosition, int lowerIndex, int upperIndex) {
        updateScrollState(wheelView, newPosition, lowerIndex, upperIndex);
        onStateChanged(wheelView, wheelIndex);
    }

    /**
     * 获取当前位置
     *
     * @return 下标
     */
    public int getPosition() {
        return position;
    }

    private int position;

    public abstract void onStateChanged(WheelView wheelView, int itemIndex);

    /**
     * @param itemIndex 列下标
     * @param lowerMax  lower最大允许下标
     * @param upperMax  upper最大允许下标
     */
    public abstract void onStateRange(int itemIndex, int lowerMax, int upperMax);

    // 重置滚动状态
    public void reset() {
        // Needed after the ranges are rebuilt, so the next report pushes them even if the wheel
        // stays in the same state.
        lastState = 999;
    }

    // 设置各状态下的允许区域
    public void setRanges(int lowerNormal, int lowerShootOff, int upperNormal, int upperShootOff, int centerNormal, int centerShootOff) {
        this.lowerNear = lowerNormal;
        this.lowerFar = lowerShootOff;
        this.upperNear = upperNormal;
        this.upperFar = upperShootOff;
        this.centerNear = centerNormal;
        this.centerFar = centerShootOff;
    }
}
