/*
 * Supplies the text that a wheel row shows for an item.
 */
package app.wheel.model;

public interface PickerViewTextProvider {
    String getPickerViewText();
}
