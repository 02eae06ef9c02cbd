/*
 * Front for push commands: each method forwards to one PushClient, creating a PushMiniClient on
 * first use. reset replaces that client unconditionally and ignores its context argument.
 */
package app.push;

import android.content.Context;

import com.mivarex.push.library.client.ThirdPushMsg;

import app.push.mini.PushMiniClient;

public class PushManager {
  /**
   * The app id lives inside this client once register has run. After reset, setAccount,
   * unsetAccount and ackMessage send a null app id until register is called again.
   */
  private PushClient client;

  public void cancelNotification(Context context, int id) {
    if (client == null) {
      client = new PushMiniClient();
    }
    client.cancelNotification(context, id);
  }

  /**
   * Null until another method or reset has run, since only they create the client.
   */
  public PushClient getClient() {
    return client;
  }

  public void ackMessage(Context context, ThirdPushMsg msg) {
    if (this.client == null) {
      this.client = new PushMiniClient();
    }
    this.client.ackMessage(context, msg);
  }

  public void reset(Context context) {
    this.client = new PushMiniClient();
  }

  /**
   * pkg may be null, in which case PushMiniClient substitutes the caller's own package name.
   */
  public void register(Context context, String appId, String pkg) {
    if (this.client == null) {
      this.client = new PushMiniClient();
    }
    this.client.register2(context, appId, pkg);
  }

  public void setAccount(Context context, String account) {
    if (this.client == null) {
      this.client = new PushMiniClient();
    }
    this.client.setAccount2(context, account);
  }

  public void setAlias(Context context, String appId, String alias) {
    if (this.client == null) {
      this.client = new PushMiniClient();
    }
    this.client.setAlias(context, appId, alias);
  }

  public void unregister(Context context, String appId, String regId) {
    if (this.client == null) {
      this.client = new PushMiniClient();
    }
    this.client.unregister(context, appId, regId);
  }

  public void unsetAccount(Context context, String account) {
    if (this.client == null) {
      this.client = new PushMiniClient();
    }
    this.client.unsetAccount(context, account);
  }

  public void unsetAlias(Context context, String appId, String alias) {
    if (this.client == null) {
      this.client = new PushMiniClient();
    }
    this.client.unsetAlias(context, appId, alias);
  }
}
