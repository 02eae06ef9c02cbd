/*
 * Reports an integer code together with a string key and value.
 */
package app.callback;

public interface Reporter {
    void report(int code, String key, String value);
}
