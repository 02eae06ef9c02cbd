/*
 * Lazily creates a single process-wide Handler bound to the main looper, so code on any thread can
 * post work that runs on the main thread.
 */
package app.context;

import android.os.Handler;
import android.os.Looper;

/**
 * 全局主线程Handler
 * <ul>
 *     <li>直接提供主线程对Handler</li>
 * </ul>
 */
public class MainHandler extends Handler {

    /**
     * Being volatile lets the double-checked locking in getInstance give other threads a fully
     * constructed handler once the field is non-null.
     */
    private static volatile MainHandler instance;

    private MainHandler(Looper looper) {
        super(looper);
    }

    public static MainHandler getInstance() {
        if (instance == null) {
            synchronized (MainHandler.class) {
                if (instance == null) {
                    instance = new MainHandler(Looper.getMainLooper());
                }
            }
        }
        return instance;
    }
}
