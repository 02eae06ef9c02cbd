/*
 * Singleton logger with static shortcuts for each level. A message passes only when logging is
 * enabled and its priority reaches minLevel. If any listeners are registered, they receive each
 * accepted message instead of logcat. Otherwise messages go to android.util.Log and are split into
 * 2000-character chunks.
 */
package app.dispatch;

import android.text.TextUtils;
import android.util.Log;

import app.callback.LogPrinter;

import java.util.LinkedList;
import java.util.List;

public class AppLogger implements LogPrinter {

    /**
     * Maximum number of characters sent in one logcat call; longer messages are split.
     */
    private static final int CHUNK_SIZE = 2_000;
    private static volatile AppLogger instance;
    /**
     * Shared default tag, also put in place of an empty tag before a message is handed to
     * listeners.
     */
    private static String tag = "AppLogUtil";

    private AppLogger() {}

    public static void addListener(LogPrinter listener) {
        getInstance().listeners.add(listener);
    }

    public static void debug(String message) {
        getInstance().println(Log.DEBUG, tag, message);
    }

    public static void error(String message) {
        getInstance().println(Log.ERROR, tag, message);
    }

    public static AppLogger getInstance() {
        if (instance == null) {
            synchronized (AppLogger.class) {
                if (instance == null) {
                    instance = new AppLogger();
                }
            }
        }
        return instance;
    }

    public static int getMinLevel() {
        return getInstance().minLevel;
    }

    public static String getTag() {
        return tag;
    }

    public static void info(String message) {
        getInstance().println(Log.INFO, tag, message);
    }

    public static boolean isEnabled() {
        return getInstance().enabled;
    }

    public static void removeListener(LogPrinter listener) {
        getInstance().listeners.remove(listener);
    }

    public static void setEnabled(boolean enabled) {
        getInstance().enabled = enabled;
    }

    public static void setMinLevel(int minLevel) {
        getInstance().minLevel = minLevel;
    }

    public static void setTag(String tag) {
        AppLogger.tag = tag;
    }

    public static void warn(String message) {
        getInstance().println(Log.WARN, tag, message);
    }

    /**
     * Off by default, so nothing is printed until setEnabled(true) is called.
     */
    private boolean enabled = false;
    private final List<LogPrinter> listeners = new LinkedList<>();
    /**
     * The default of -99 is below every Log priority, so nothing is filtered by level until
     * setMinLevel is called.
     */
    private int minLevel = -99;

    @Override
    public void println(int priority, String tag, String message) {
        if (priority > Log.ASSERT) {
            // Priorities above ASSERT (7) are folded back with modulo 8 and floored at VERBOSE
            // (2). For example, 11 becomes 3 (DEBUG), and 16 becomes 0 and is then raised to 2.
            priority = Math.max(Log.VERBOSE, priority % 8);
        }
        boolean accessible = getInstance().enabled && priority >= minLevel;
        if (!accessible || message == null) return;
        // 监听器不为空时直接回调，由调用方处理超长问题
        if (listeners.size() > 0) {
            // Only the listener path replaces an empty tag; the logcat path passes the tag as
            // given.
            if (TextUtils.isEmpty(tag)) {
                tag = AppLogger.tag;
            }
            for (LogPrinter printer : listeners) {
                printer.println(priority, tag, message);
            }
            return;
        }
        // 默认直接输出到控制台
        if (message.length() <= CHUNK_SIZE) {
            Log.println(priority, tag, message);
            return;
        }
        // 消息超长时截取分段输出
        int start = 0;
        // A 4500-character message is printed as [0,2000), then [2000,4000), then substring(4000)
        // for the last 500 characters.
        while (start < message.length()) {
            int end = start + CHUNK_SIZE;
            if (end < message.length()) {
                Log.println(priority, tag, message.substring(start, end));
            } else {
                Log.println(priority, tag, message.substring(start));
            }
            start = end;
        }
    }
}
