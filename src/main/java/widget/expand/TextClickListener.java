/*
 * Callbacks for taps on a span, identified by its tag, or on the expand label.
 */
package widget.expand;

public interface TextClickListener {
    boolean onSpanClick(int spanIndex);
    void onExpandClick();
}
