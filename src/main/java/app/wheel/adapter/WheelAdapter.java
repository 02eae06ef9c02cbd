package app.wheel.adapter;

/**
 * Adapter interface for WheelView
 */
public interface WheelAdapter<T> {

    /**
     * Number of rows the wheel shows; callers index positions from 0 to this count minus one.
     */
    int getItemCount();

    T getItem(int position);

    int indexOf(T data);
}
