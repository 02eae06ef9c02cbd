// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn:unicorn), which is not served: only the members the app calls.
// A plain page: the consult source's title and the user the chat was opened for; no messages.
package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ServiceMessageActivity extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_USER_DATA = "userData";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(EXTRA_TITLE) + "\n" + getIntent().getStringExtra(EXTRA_USER_ID)
                + "\n" + getIntent().getStringExtra(EXTRA_USER_DATA));
        setContentView(text);
    }
}
