/*
 * Commands an app sends to the push service: registration, aliases, accounts, cancelling
 * notifications and acknowledging received messages. PushManager holds one implementation,
 * PushMiniClient.
 */
package app.push;

import android.content.Context;

import com.mivarex.push.library.client.ThirdPushMsg;

public interface PushClient {
  void register2(Context context, String appId, String pkgName);

  void unregister(Context context, String appId, String regId);

  void setAlias(Context context, String appId, String alias);

  void unsetAlias(Context context, String appId, String alias);

  void cancelNotification(Context context, int id);

  void setAccount2(Context context, String account);

  void unsetAccount(Context context, String account);

  /**
   * The function is client processing after app received push message.
   */
  void ackMessage(Context context, ThirdPushMsg msg);
}
