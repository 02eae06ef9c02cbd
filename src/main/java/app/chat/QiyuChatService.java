/*
 * Adapts the Unicorn customer-service SDK to the chat-service contract. init configures the SDK
 * with Glide image loaders, a centered title and an event hook, then starts it through initChat.
 * openChat starts the SDK if needed, requires a logged-in account, pushes the stored profile and
 * opens the service screen. status is 0 after a failed start, 1 after a successful one, 2 once the
 * screen opens, and 5 when the SDK raises event 3.
 */
package app.chat;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivarex.store.R;
import com.mivarex.store.data.BsStoreUserBean;
import com.mivarex.store.project.service.GlideGifImagerLoader;
import com.mivarex.store.project.service.GlideImageLoader;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.event.EventProcessFactory;
import com.qiyukf.unicorn.api.event.SDKEvents;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

import app.account.AccountManager;
import app.callback.CompletionCallback;
import app.callback.ResultCallback;
import app.network.config.LogLevel;
import app.prefs.SharedPrefs;
import app.timer.ApplicationHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiyuChatService extends AbstractChatService {
  private final String appKey;

  /**
   * Last profile handed to setProperty; initChat sends it to the SDK again after each successful
   * start, so a profile set before the SDK starts still takes effect.
   */
  private YSFUserInfo userInfo;

  public QiyuChatService(String key) {
    this.appKey = key;
  }

  /**
   * Starts the SDK and records the outcome; an exception from Unicorn.initSdk counts as failure.
   * The callback, when given, receives the same boolean with a null second argument.
   */
  private boolean initChat(@Nullable ResultCallback callback) {
    boolean isInit;
    try {
      isInit = Unicorn.initSdk();
    } catch (Exception e) {
      e.printStackTrace();
      isInit = false;
    }
    if (isInit) {
      // sdk initialized
      status = 1;
      Unicorn.setUserInfo(userInfo);
    } else {
      status = 0;
    }
    if (callback != null) {
      callback.onResult(isInit, null);
    }
    return isInit;
  }

  @Override
  public boolean isInit() {
    return Unicorn.isInit();
  }

  @Override
  public boolean canClose() {
    return false;
  }

  @Override
  public boolean init(@Nullable Context context, @Nullable Bundle bundle, @Nullable ResultCallback callback) {
    if (Unicorn.isInit()) {
      if (callback != null) {
        callback.onResult(true, null);
      }
      return true;
    }
    if (context == null) {
      if (callback != null) {
        callback.onResult(false, null);
      }
      return false;
    }
    YSFOptions options = new YSFOptions();
    options.statusBarNotificationConfig = new StatusBarNotificationConfig();
    UICustomization uiCustomization = new UICustomization();
    options.gifImageLoader = new GlideGifImagerLoader();
    uiCustomization.titleCenter = true;
    options.uiCustomization = uiCustomization;
    SDKEvents sdkEvents = new SDKEvents();
    // Returns null for every event type, so no custom handler is supplied; the hook is used only
    // to move status to 5 when event 3 arrives.
    sdkEvents.eventProcessFactory = new EventProcessFactory() {
      @Override
      public UnicornEventBase<?> eventOf(int i) {
        switch (i) {
          case 3:
            status = 5;
            break;
        }
        return null;
      }
    };
    options.sdkEvents = sdkEvents;
    // The SDK is given the application context rather than the caller's context, which may be a
    // short-lived Activity.
    Unicorn.config(context.getApplicationContext(), appKey, options, new GlideImageLoader(context));

    return initChat(callback);
  }

  @Override
  public boolean isRunning() {
    return status == 2;
  }

  @Override
  public boolean setProperty(@Nullable String name, @Nullable Object value) {
    if ("userInfo".equals(name)) {

      // A value that is neither a user bean nor null changes nothing, yet the method still returns
      // true because the name matched.
      if (value instanceof BsStoreUserBean) {
        BsStoreUserBean u = (BsStoreUserBean) value;
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = u.getUnionId();

        JSONArray array = new JSONArray();

        JSONObject jsonObject = new JSONObject();
        try {
          // putOpt skips a null value, so a user without a nickname yields an object holding only
          // the real_name key with no value entry; any JSONException is dropped.
          jsonObject.putOpt("key", "real_name").putOpt("value", u.getNickName());
        } catch (JSONException e) {
        }

        JSONObject jsonAvater = new JSONObject();
        try {
          jsonAvater.putOpt("key", "avatar").putOpt("value", u.getAvatar());
        } catch (JSONException e) {
        }

        // With nickname x and avatar y.png, data becomes
        // [{"key":"real_name","value":"x"},{"key":"avatar","value":"y.png"}].
        array.put(jsonObject).put(jsonAvater);

        userInfo.data = array.toString();

        Unicorn.setUserInfo(userInfo);

        this.userInfo = userInfo;
      } else if (value == null) {
        Unicorn.setUserInfo(null);
        this.userInfo = null;
      }

      return true;
    }
    return false;
  }

  @Override
  public boolean openChat(@Nullable Context context, @Nullable Bundle bundle) {
    if (context == null) {
      return false;
    }
    // When init was never called, initChat starts the SDK without the options that init passes to
    // Unicorn.config.
    if (!Unicorn.isInit() && !initChat(null)) {

      return false;
    }
    // A user who is not logged in is sent to login and the method returns false, so the caller has
    // to call openChat again afterwards.
    if (!AccountManager.INSTANCE.isLoggedIn()) {
      AccountManager.INSTANCE.login();
      return false;
    }
    // Reloads the stored user bean on every open so the chat shows the current account; if this
    // yields null, setProperty clears the SDK user info.
    setProperty("userInfo", SharedPrefs.getObject(LogLevel.INSTANCE.getLevelOne(), BsStoreUserBean.class));
    String title = context.getString(R.string.bsstore_customer_service_title);
    ConsultSource source = new ConsultSource(null, title, null);
    SessionLifeCycleOptions options = new SessionLifeCycleOptions();
    options.setCanCloseSession(true).setCanQuitQueue(true);

    source.sessionLifeCycleOptions = options;
    Unicorn.openServiceActivity(context, title, source);
    // chat screen opened
    status = 2;
    return true;
  }

  @Override
  public boolean isServiceActivityAvailable(@Nullable Bundle bundle) {
    return ApplicationHolder.canResolve(ApplicationHolder.intentFor(ServiceMessageActivity.class));
  }

  @Override
  public boolean dispatch(@NonNull String url, @Nullable Bundle bundle, @Nullable CompletionCallback callback) {
    return false;
  }

  @Override
  public Object getProperty(@Nullable String name) {
    return null;
  }
}
