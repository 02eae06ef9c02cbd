/*
 * Consent popup with agreement text, a cancel button and an agree button. Two document titles in
 * the text are made clickable. The constructor sets the content view, which locates the buttons
 * and turns the text into links. It then stores the context and the agree listener before
 * setupListener attaches them. Cancel closes the hosting activity, and agree runs the caller's
 * listener. Each link opens a document page through the stored context, and cancel and link clicks
 * are also reported to the analytics helper.
 */
package com.mivarex.store.util.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivarex.store.R;
import com.mivarex.store.project.splash.SplashActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import razerdp.basepopup.BasePopupWindow;

public class WelcomePopup extends BasePopupWindow {
    private Button cancelButton;
    private Button agreeButton;
    private Context context;
    private View.OnClickListener agreeListener;
    /**
     * context must be a SplashActivity, because the cancel button casts it to one in order to
     * finish it.
     */
    public WelcomePopup(Context context, View.OnClickListener listener) {
        super(context);
        setContentView(onCreateContentView());
        this.context = context;
        // Must be assigned before setupListener runs, because setupListener hands this field to
        // the agree button and it is null until here.
        this.agreeListener = listener;
        setupListener();

    }


    private void setupListener() {
        cancelButton.setOnClickListener(v -> {
            ((SplashActivity) context).finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        agreeButton.setOnClickListener(agreeListener);
    }

    private void findViews(View root) {
        TextView textView8 = root.findViewById(R.id.textView8);
        cancelButton = root.findViewById(R.id.btn_cancel);
        agreeButton = root.findViewById(R.id.btn_agree);
        makeTextViewHyperlink(textView8);
    }
    public View onCreateContentView() {
        return createPopupById(R.layout.welcome_popup);
    }


        @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        findViews(contentView);
    }
    /**
     * 设置TextView hyperlink：第一个《》链接到用户协议，最后一个《》链接到隐私政策
     */
    private void makeTextViewHyperlink(TextView tv) {
        String string = tv.getText().toString();
        SpannableString msp = new SpannableString(string);
        // The bracket positions pick the two link ranges, and each end index gets +1 because span
        // ends are exclusive. For the text a《X》b《Y》, the first span runs from 1 to 4 and covers
        // 《X》, and the second runs from 5 to 8 and covers 《Y》. With only one bracket pair, both
        // spans cover the same range. The text must contain both brackets.
        int startIndexLeft = string.indexOf("《");
        int startIndexlastLeft = string.lastIndexOf("《");
        int endIndexLeft = string.indexOf("》") + 1;
        int endIndexlastRight = string.lastIndexOf("》") + 1;

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("https://store.example/res/doc/eula.html?region=cn&lang=zh_CN");
                intent.setData(uri);
                context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Both spans draw in this fixed color with no underline, replacing the default
                // link look.
                ds.setColor(Color.parseColor("#00c65e"));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("https://store.example/res/doc/privacy.html?region=cn&lang=zh_CN");
                intent.setData(uri);
                context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#00c65e"));
                ds.setUnderlineText(false);
            }
        };
        // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at a link's start join the link, but not
        // text inserted at its end.
        msp.setSpan(clickableSpan1, startIndexLeft, endIndexLeft, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        msp.setSpan(clickableSpan2, startIndexlastLeft, endIndexlastRight, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The TextView needs LinkMovementMethod to pass taps to the ClickableSpans; without it the
        // links are drawn but do not respond.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(msp);

    }
}
