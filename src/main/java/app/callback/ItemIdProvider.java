package app.callback;

/**
 * Gives a stable id and a type for each position.
 */
public interface ItemIdProvider {
    long getItemId(int i);

    int getItemType(int i);
}
