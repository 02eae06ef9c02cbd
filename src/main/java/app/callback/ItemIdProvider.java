/*
 * Supplies an id and an item type for each list position.
 */
package app.callback;

public interface ItemIdProvider {
    long getItemId(int position);

    int getItemType(int position);
}
