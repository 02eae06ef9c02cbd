/*
 * Implementations supply the footer view, register with a RecyclerView on attachTo and undo that
 * on detachFrom.
 */
package app.core.helper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表底部（加载更多）控制器：提供底部视图，并随适配器挂上、移出 RecyclerView。
 */
public interface FooterController {
    FooterHolder getFooterHolder();

    void attachTo(RecyclerView recyclerView);

    void detachFrom(RecyclerView recyclerView);

    interface FooterHolder {
        View getItemView();
    }
}
