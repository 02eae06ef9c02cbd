/*
 * Sends push commands to the push service as explicit service intents. Each method sets an action,
 * targets the push package, adds its extras and calls startService; no reply or result is handled
 * here. The app id given to register2 is kept and reused by setAccount2, unsetAccount and
 * ackMessage, which send a null app id until register2 has run. unregister, setAlias and
 * unsetAlias take the app id as an argument instead.
 */
package app.push.mini;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mivarex.push.library.client.ThirdPushMsg;

import app.push.PushClient;
import app.push.PushConstants;

public class PushMiniClient implements PushClient {
  private static final String LOG_TAG = "PushS.PushMiniClient";
  private String appId;

  @Override
  public void register2(Context context, String appid, String pkgName) {
    this.appId = appid;
    Intent service_intent = new Intent();
    service_intent.setAction("com.mivarex.push.service.PushService.action_app_reg");
    service_intent.setPackage("com.mivarex.push");
    service_intent.putExtra("appid", appid);
    service_intent.putExtra("appid", appid);
    service_intent.putExtra("appsdk_version", PushConstants.SDK_VERSION);
    // A null package name falls back to the caller's own package, so the service always gets a
    // pkgName extra.
    if (pkgName == null) {
      pkgName = context.getPackageName();
    }
    Log.d(LOG_TAG, ".register() pkgName:" + pkgName + "|appid:" + appid + "," + PushConstants.SDK_VERSION);

    service_intent.putExtra("pkgName", pkgName);
    context.startService(service_intent);

  }

  @Override
  public void unregister(Context context, String appId, String regID) {
    Intent service_intent = new Intent();
    // Unregistering sends the app id and registration id passed in, not the stored app id, and
    // leaves the stored one in place.
    service_intent.setAction("com.mivarex.push.service.PushService.action_app_unreg");
    service_intent.setPackage("com.mivarex.push");
    service_intent.putExtra("appid", appId);
    service_intent.putExtra("regID", regID);
    context.startService(service_intent);
  }

  @Override
  public void setAlias(Context context, String appid, String alias) {
    Intent service_alias = new Intent();
    service_alias.setAction("com.mivarex.push.service.PushService.action_set_alias");
    service_alias.setPackage("com.mivarex.push");
    service_alias.putExtra("appid", appid);
    // Sends the caller's package along with the app id and alias; unregister sends no package
    // name.
    service_alias.putExtra("pkgName", context.getPackageName());
    service_alias.putExtra("alias", alias);
    context.startService(service_alias);
  }

  @Override
  public void unsetAlias(Context context, String appid, String alias) {
    Intent sevice_unalias = new Intent();
    sevice_unalias.setAction("com.mivarex.push.service.PushService.action_un_set_alias");
    sevice_unalias.setPackage("com.mivarex.push");
    sevice_unalias.putExtra("appid", appid);
    sevice_unalias.putExtra("pkgName", context.getPackageName());
    sevice_unalias.putExtra("alias", alias);
    context.startService(sevice_unalias);
  }

  @Override
  public void cancelNotification(Context context, int id) {
    Intent service_cancel_notification = new Intent();
    service_cancel_notification.setAction("com.mivarex.push.service.PushService.action_cancel_notification");
    service_cancel_notification.setPackage("com.mivarex.push");
    // Only the notification id is sent; no app id or package goes with it.
    service_cancel_notification.putExtra("notification_id", id);
    context.startService(service_cancel_notification);
  }

  @Override
  public void setAccount2(Context context, String account) {
    Intent serviceSetAcc = new Intent();
    serviceSetAcc.setAction("com.mivarex.push.service.PushService.action_set_account");
    serviceSetAcc.setPackage("com.mivarex.push");
    serviceSetAcc.putExtra("appid", getAppId());
    serviceSetAcc.putExtra("account", account);
    Log.d(LOG_TAG, ".setAccount() appId:" + getAppId() + "|account:" + account);
    context.startService(serviceSetAcc);
  }

  @Override
  public void unsetAccount(Context context, String account) {
    Intent sevice_unacc = new Intent();
    sevice_unacc.setAction("com.mivarex.push.service.PushService.action_un_set_account");
    sevice_unacc.setPackage("com.mivarex.push");
    sevice_unacc.putExtra("appid", getAppId());
    sevice_unacc.putExtra("account", account);
    context.startService(sevice_unacc);
  }

  @Override
  public void ackMessage(Context context, ThirdPushMsg msg) {
    Log.d(LOG_TAG, ".hasReceivedMsg() pkgName:" + context.getPackageName() + "|appid:" + msg.mMsgID + "," + msg.mReplay);
    // Messages that do not ask for a reply (mReplay false) are only logged. Otherwise the service
    // gets the message id as the third_msg extra, together with the stored app id and the caller's
    // package.
    if (msg.mReplay == false)
      return;
    Intent service_msg_ack = new Intent();
    service_msg_ack.setAction("com.mivarex.push.service.PushService.action_app_received_msg");
    service_msg_ack.setPackage("com.mivarex.push");
    service_msg_ack.putExtra("appid", getAppId());
    service_msg_ack.putExtra("pkgName", context.getPackageName());
    service_msg_ack.putExtra("third_msg", msg.mMsgID);
    context.startService(service_msg_ack);

  }

  public String getAppId() {
    return appId;
  }

}
