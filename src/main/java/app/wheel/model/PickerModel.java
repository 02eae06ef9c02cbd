/*
 * Contract for a multi-column wheel picker: per-column adapters, selected indexes and listeners, a
 * value range and a preset selection, and a change listener for updates across columns. The
 * implementations here read the range and the selection inside updateItems.
 */
package app.wheel.model;

import app.wheel.adapter.WheelAdapter;
import app.wheel.listener.OnItemScrollListener;
import app.wheel.listener.OnValueChangedListener;

public interface PickerModel<T> {

    boolean isLinked();

    WheelAdapter<?> getAdapter(int itemIndex);

    int getSelectedIndex(int itemIndex);

    void setSelectedItem(T item);

    OnValueChangedListener getItemHolder(int itemIndex);

    OnItemScrollListener getItemListener(int itemIndex);

    void setRange(T minItem, T maxItem);

    int getColumnCount();

    void setChangeListener(PickerChangeListener listener);

    void updateItems();

    T getSelectedValue();

}
