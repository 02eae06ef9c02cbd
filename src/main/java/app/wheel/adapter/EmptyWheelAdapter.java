/*
 * Placeholder adapter that holds exactly one empty-string item; indexOf answers 0 for any
 * argument, including null.
 */
package app.wheel.adapter;

public class EmptyWheelAdapter implements WheelAdapter<String> {

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public String getItem(int position) {
        return "";
    }

    @Override
    public int indexOf(String o) {
        return 0;
    }
}
