/*
 * Receiver that a model notifies to move one column's boundaries or to reload its data.
 */
package app.wheel.model;

public interface PickerChangeListener {

    boolean changeItemBoundary(int itemIndex, int lowerMax, int upperMax);

    boolean notifyItemDataChanged(int itemIndex, int index);
}
