/*
 * Receives key-down and key-up events with an int and the KeyEvent, each returning a boolean.
 */
package app.callback;

import android.view.KeyEvent;

public interface KeyEventListener {
    boolean onKeyDown(int i, KeyEvent keyEvent);

    boolean onKeyUp(int i, KeyEvent keyEvent);
}
