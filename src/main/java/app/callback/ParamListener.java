/*
 * Notified when parameters change through a Bundle or visibility toggles.
 */
package app.callback;

import android.os.Bundle;

public interface ParamListener {
    void onParamChanged(Bundle bundle);

    void onVisibleChanged(boolean visible);
}
