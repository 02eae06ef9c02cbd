/*
 * Callback receiving a single success flag.
 */
package app.callback;

public interface FlagListener {
    void onFlag(boolean success);
}
