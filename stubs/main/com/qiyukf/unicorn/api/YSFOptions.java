// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn:unicorn), which is not served: only the members the app calls.
package com.qiyukf.unicorn.api;

import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.event.SDKEvents;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public UnicornGifImageLoader gifImageLoader;
    public UICustomization uiCustomization;
    public SDKEvents sdkEvents;
}
