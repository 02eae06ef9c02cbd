package app.wheel.listener;

import com.drametro.wheelpicker.view.WheelView;

/**
 * The interface for listening scroll of the wheel view
 */
public interface OnItemScrollListener {
    /**
     * Callback method to be invoked when the wheel view scrolls
     *
     * @param wheelView  the wheel view whose state has changed
     * @param position   the current position
     * @param lowerIndex the lower boundary index
     * @param upperIndex the upper boundary index
     */
    void onItemScrolled(WheelView wheelView, int position, int lowerIndex, int upperIndex);
}
