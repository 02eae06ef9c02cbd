/*
 * Holds decorations grouped by an integer order, added and queried per order.
 */
package app.callback;

import java.util.List;

public interface Decorations<T> {
    void addDecoration(T t, int order);
    List<T> queryDecoration(int order);
}
