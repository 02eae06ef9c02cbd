/*
 * Callback that reports a wheel's new position; the picker models' per-column listeners implement
 * it.
 */
package app.wheel.listener;

import com.drametro.wheelpicker.view.WheelView;

public interface OnValueChangedListener {
    void onValueChanged(WheelView wheelView, int position);
}
