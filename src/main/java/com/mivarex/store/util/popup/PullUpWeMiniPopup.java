/*
 * Popup with an open button, a close button and a title, built from a layout resource. The
 * constructor sets the content view, which finds the three views, and then wires the open button
 * to the caller's listener. When the app is reported as not installed, the open button is hidden
 * and the title becomes an install-and-retry notice.
 */
package com.mivarex.store.util.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivarex.store.R;

import razerdp.basepopup.BasePopupWindow;

public class PullUpWeMiniPopup extends BasePopupWindow {
    private TextView openMiniView;
    private TextView closeView;
    private TextView titleView;
    View.OnClickListener closeListener;

    public PullUpWeMiniPopup(Context context, View.OnClickListener listener,boolean isInstalled) {
        super(context);
        setContentView(onCreateContentView());
        // Must follow setContentView, because it uses openMiniView and titleView, which findViews
        // assigns when the content view is created.
        setupOpenButton(listener,isInstalled);

    }
    private void setupOpenButton(View.OnClickListener listener,boolean isInstalled) {
        if (!isInstalled){
            openMiniView.setVisibility(View.GONE);
            titleView.setText("检测到您未安装微信，请安装后重试");
        }
        openMiniView.setOnClickListener(listener);

    }
    private void findViews(View root){
        openMiniView = (TextView) root.findViewById(R.id.open_mini);
        closeView = (TextView) root.findViewById(R.id.close);
        titleView = (TextView) root.findViewById(R.id.title);

    }


    public View onCreateContentView() {
        return createPopupById(R.layout.pull_up_wemini_popup);
    }


    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        findViews(contentView);
    }
    /**
     * Call only after construction, since closeView is null until the content view has been
     * created.
     */
    public void  setCloseListener(View.OnClickListener listener){
        closeListener = listener;
        closeView.setOnClickListener(closeListener);

    }

}
