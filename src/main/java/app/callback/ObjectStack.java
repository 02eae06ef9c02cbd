/*
 * Stack with string-keyed lookup and removal, plus an enable switch.
 */
package app.callback;

public interface ObjectStack<T> {
    void clear();
    boolean contains(String key);
    T find(String key);
    T peek();
    void pop();
    void push(T value);
    boolean remove(String key);
    void setEnabled(boolean enabled);
    int size();
}
