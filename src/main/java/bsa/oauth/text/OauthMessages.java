/*
 * Holds shared, reassignable static settings for the OAuth SDK: its name, a counter, a mode value
 * and Chinese user-facing login messages.
 */
package bsa.oauth.text;

public class OauthMessages {
    public static final String SDK_NAME = "sdk_oauth";
    public static int requestCounter = 0;
    public static int mode = 1;

    public static String loginFailedText = "登录失败";
    public static String loginCancelledText = "取消登录";
    public static String appNotInstalledText = "请先安装应用";
    public static String qqAppIdMissingText = "未设置QQ AppId";
    public static String wechatAppIdMissingText = "未设置微信AppId";
}
