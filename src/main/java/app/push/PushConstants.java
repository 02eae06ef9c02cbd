/*
 * String and number constants for talking to the push service: intent actions and extra keys,
 * provider column names, response keys and result codes. PushMiniClient writes its actions and
 * extras as literals equal to these values and reads only SDK_VERSION from here. ProviderHelper
 * likewise spells out its own column names. Editing a value here therefore does not change what
 * either class sends or reads.
 */
package app.push;

public class PushConstants {

  /**
   * Sent by PushMiniClient.register2 as the appsdk_version extra.
   */
  public static final String SDK_VERSION = "2.1_20201117";
  /**
   * Column names of the device-info provider rows that ProviderHelper reads.
   */
  public static final String UDID_KEY = "_udid";
  public static final String REGID_KEY = "_regid";
  public static final String ALIAS_KEY = "_alias";
  public static final String VERSION_KEY = "_version";

  /**
   * Actions addressed to the push service, the package it lives in, and the keys of the extras
   * those intents carry.
   */
  public class ActionKey {
    public static final String ACTION_PUSH_SERVICE = "com.mivarex.push.service.ACTION_PUSH_SERVICE";
    public static final String ACTION_APP_REG = "com.mivarex.push.service.PushService.action_app_reg";
    public static final String ACTION_APP_UNREG = "com.mivarex.push.service.PushService.action_app_unreg";

    public static final String ACTION_SET_ALIAS = "com.mivarex.push.service.PushService.action_set_alias";
    public static final String ACTION_UN_SET_ALIAS = "com.mivarex.push.service.PushService.action_un_set_alias";

    public static final String ACTION_CANCEL_NOTIFICATION = "com.mivarex.push.service.PushService.action_cancel_notification";

    public static final String ACTION_SET_ACCOUNT = "com.mivarex.push.service.PushService.action_set_account";
    public static final String ACTION_UN_SET_ACCOUNT = "com.mivarex.push.service.PushService.action_un_set_account";

    public static final String ACTION_APP_RECEIVED_MSG = "com.mivarex.push.service.PushService.action_app_received_msg";

    /**
     * Service intents are given this package so they are explicit; Android 5.0 and later rejects
     * implicit intents passed to startService.
     */
    public static final String PUSH_PACKAGE = "com.mivarex.push";

    // key of extra bundle data
    public static final String EXTRA_APP_ID = "appid";
    public static final String EXTRA_IS_INTERNAL = "isInternal";
    public static final String EXTRA_PKG_NAME = "pkgName";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_REG_ID = "regID";
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_NOTIFICATION_ID = "notification_id";
    public static final String EXTRA_CMD = "cmd";
    /** appsdk version, with underline */
    public static final String EXTRA_APPSDK_VERSION = "appsdk_version";
    public static final String EXTRA_THIRD_MSG = "third_msg";
  }

  /**
   * A second, unprefixed set of action names and extra keys, covering push messages, commands and
   * their results, and notification clicks.
   */
  public class IntentExtra {
    public static final String EXTRA_PUSH_MESSAGE = "extra_push_message";
    public static final String EXTRA_COMMAND = "extra_command";
    public static final String EXTRA_COMMAND_MESSAGE = "extra_command_message";
    public static final String EXTRA_COMMAND_RESULT = "extra_command_result";
    public static final String EXTRA_REG_ID = "extra_reg_id";
    public static final String EXTRA_NOTIFICATION_ID = "extra_notification_id";

    public static final String ACTION_DISPATCH_PUSH_MESSAGE = "action_dispatch_push_message";
    public static final String ACTION_NOTIFICATION_MESSAGE_CLICKED = "action_notification_message_clicked";
    public static final String ACTION_RECEIVE_COMMAND_RESULT = "action_receive_command_result";
  }

  /**
   * Names of push service responses: registration, message, offline messages, and setting or
   * unsetting an alias.
   */
  public class ResponseKey {
    public static final String REG_RSP = "regRsp";
    public static final String MESSAGE = "msg";
    public static final String OFFLINE_MSGS = "offlineMsgs";
    public static final String SET_ALIAS_RSP = "setAliasRsp";
    public static final String UNSET_ALIAS_RSP = "unSetAliasRsp";
  }

  public class ResultCode {
    public static final int CODE_OK = 0;
    public static final int CODE_REG_RESULT = 1101;
    public static final int CODE_ALIAS_RESULT = 1102;
  }
}
