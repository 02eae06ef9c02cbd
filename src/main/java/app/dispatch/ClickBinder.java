/*
 * Attaches click listeners that pass a caller-chosen id and the clicked view to the current
 * ViewListener, and reports each click to Sensors Data auto tracking. One listener per id is
 * cached behind a SoftReference and reused until the garbage collector clears it. callback is read
 * at click time, so it can be swapped after binding.
 */
package app.dispatch;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.callback.ViewListener;

import java.lang.ref.SoftReference;

public class ClickBinder {
    public ViewListener callback;
    private final SparseArray<SoftReference<View.OnClickListener>> listeners = new SparseArray<>();

    public void bindClick(View view, int viewId) {
        // 获取真实view，剥离装饰后的view
        while (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            if (parent.getChildCount() == 1) {
                view = parent.getChildAt(0);
            } else {
                break;
            }
        }
        if (view == null) return;
        if (callback == null) {
            // With no callback set, any listener already on the resolved view is cleared.
            view.setOnClickListener(null);
        } else {
            SoftReference<View.OnClickListener> reference = listeners.get(viewId);
            View.OnClickListener listener = null;
            if (reference != null) {
                listener = reference.get();
            }
            if (listener == null) {
                listener = new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        ViewListener current = callback;
                        if (current != null) {
                            current.onItemClick(viewId, v);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                };
                reference = new SoftReference<>(listener);
                listeners.put(viewId, reference);
            }
            view.setOnClickListener(listener);
        }
    }
}
