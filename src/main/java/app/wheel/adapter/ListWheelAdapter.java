/*
 * Wheel adapter over a caller-supplied list that is held by reference and not copied, so later
 * changes to that list show up in the wheel directly.
 */
package app.wheel.adapter;

import java.util.List;

public class ListWheelAdapter<T> implements WheelAdapter<T> {

    private List<T> data;

    public ListWheelAdapter(List<T> data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public T getItem(int index) {
        // Out-of-range indexes give null instead of throwing.
        if (index >= 0 && index < data.size()) {
            return data.get(index);
        }
        return null;
    }

    @Override
    public int indexOf(T o) {
        // Uses the list's equals-based search, so an absent item gives -1.
        return data.indexOf(o);
    }
}
