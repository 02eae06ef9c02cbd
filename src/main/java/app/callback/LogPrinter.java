package app.callback;

/**
 * Prints one log line at the given priority.
 */
public interface LogPrinter {
    /**
     * No nullness is declared for tag or message, so implementations should accept null.
     */
    void println(int priority, String tag, String message);
}
