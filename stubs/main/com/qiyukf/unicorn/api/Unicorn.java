// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn:unicorn), which is not served: only the members the app calls.
// No chat server: openServiceActivity shows a plain page with the consult source's title and the user.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

public class Unicorn {
    private static boolean init;
    private static YSFUserInfo userInfo;

    /**
     * This is empty here, and its arguments are ignored. The SDK itself sets up with them.
     */
    public static void config(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
    }

    public static boolean initSdk() {
        init = true;
        return true;
    }

    public static boolean isInit() {
        return init;
    }

    public static void setUserInfo(YSFUserInfo info) {
        userInfo = info;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Intent intent = new Intent(context, ServiceMessageActivity.class)
                .putExtra(ServiceMessageActivity.EXTRA_TITLE, source.title)
                .putExtra(ServiceMessageActivity.EXTRA_USER_ID, userInfo == null ? null : userInfo.userId)
                .putExtra(ServiceMessageActivity.EXTRA_USER_DATA, userInfo == null ? null : userInfo.data);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
