/*
 * No-argument action returning nothing, declared separately from java.lang.Runnable.
 */
package app.callback;

public interface Runnable0 {
    void run();
}
