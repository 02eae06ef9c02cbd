package app.wheel.listener;

import com.drametro.wheelpicker.view.WheelView;

/**
 * The interface for listening change of the wheel view
 */
public interface OnItemSelectedListener {
    /**
     * Callback method to be invoked when current item changed
     * @param index the current item index
     */
    void onItemSelected(int index);

    /**
     * Callback method to be invoked when the value in this wheel has been changed
     *
     * @param wheelView  the wheel view whose state has changed
     * @param itemsIndex the items index
     */
    void onItemChanged(WheelView wheelView, int itemsIndex);
}
