/*
 * Runs authorization through a web activity inside the calling app instead of handing off to an
 * external app. sendRequest accepts only request type 1. It writes the request into a Bundle and
 * adds a login URL made from AccountUrls.LOGIN_URL plus form-encoded OAuth parameters (client id,
 * response type "code", SDK version, optional scope/state/redirect_uri, skip_confirm, locale). It
 * then uses CmdSender to start the configured activity class in the app's own package.
 * handleIntent repeats the checksum validation without the token check, and
 * registerApp/unregisterApp only record or log the appId.
 */
package bsa.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mivarex.bsaccount.oauthsdk.web.AuthWebActivityBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import bsa.auth.AuthCmd;
import bsa.base.AuthConfig;
import bsa.base.BaseCmd;
import bsa.base.BaseResp;
import bsa.castor.Checksum;
import bsa.cmd.CmdSender;

public class WebApiImpl implements BsaApi {
    public static final String TAG = "BSA.SDK.ApiImplWeb";

    private static final String KEY_LOCALE = "_locale";

    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_RESPONSE_TYPE = "response_type";
    private static final String KEY_SCOPE = "scope";
    private static final String KEY_STATE = "state";
    private static final String KEY_REDIRECT_URI = "redirect_uri";
    private static final String KEY_SKIP_CONFIRM = "skip_confirm";
    private static final String KEY_SDK_VERSION = "sdk_version";

    /**
     * Its name becomes targetClassName in sendRequest, so it must be non-null before a request is
     * sent.
     */
    private Class<? extends AuthWebActivityBase> activityClass;

    public Context context;
    public String appId;
    public boolean checkSignature = false;
    public boolean detached = false;
    private boolean keepCookies = false;


    public WebApiImpl(AuthConfig authConfig) {
        this.context = authConfig.context;
        this.appId = authConfig.appId;
        this.checkSignature = authConfig.useSandbox;
        this.activityClass = authConfig.authActivityClass;
        this.keepCookies = authConfig.enableLog;
    }

    /**
     * Adds "_locale" only if the key is not already present, and skips it when formatLocale yields
     * an empty value.
     */
    private void putLocale(Bundle params) {
        if (params != null && !params.containsKey(KEY_LOCALE)) {
            String locale = formatLocale(Locale.getDefault());
            if (!TextUtils.isEmpty(locale)) {
                params.putString(KEY_LOCALE, locale);
            }
        }
    }

    /**
     * buildAuthParams copies only a fixed set of keys, so the "url" and "keepCookies" entries
     * added here reach the activity as extras, never as query parameters.
     */
    private void putUrl(Bundle params) {
        String url = buildAuthUrl(params);
        params.putString("url", url);
        params.putBoolean("keepCookies", keepCookies);
        Log.i(TAG, "url："+ url);
    }

    /**
     * Same rule as in ApiImplV1: null, empty or different-length arrays count as a mismatch.
     */
    private boolean checkSum(byte[] cs1, byte[] cs2) {
        if (cs1 == null || cs1.length == 0 || cs2 == null || cs2.length == 0) {
            Log.e(TAG, "checkSumConsistent fail, invalid arguments");
            return false;
        }

        if (cs1.length != cs2.length) {
            Log.e(TAG, "checkSumConsistent fail, length is different");
            return false;
        }

        for (int i = 0; i < cs1.length; i++) {
            if (cs1[i] != cs2[i]) {
                return false;
            }
        }

        return true;
    }



    private String formatLocale(Locale locale) {
        if (locale == null) {
            return null;
        }
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if (TextUtils.isEmpty(country)) {
            return language;
        }

        // Language "en" with country "US" gives "en_US"; with no country the result is just "en".
        return String.format("%s_%s", language, country);
    }
    private String buildAuthUrl(Bundle params) {
        // With null params, encodeParams returns "", which leaves LOGIN_URL followed by a bare
        // "?".
        return AccountUrls.LOGIN_URL + "?" + encodeParams(params);
    }

    private String encodeParams(Bundle params) {
        if (params == null) {
            return "";
        }
        // The incoming bundle is replaced by a new one holding only the OAuth keys, so other
        // request fields never reach the URL.
        params = buildAuthParams(params);
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (String key : params.keySet()) {
            String value = params.getString(key);
            // Pairs whose value is empty are dropped, so an absent scope or state produces no
            // parameter at all.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                pairs.add(new BasicNameValuePair(key, value));
            }
        }

        // Encodes as UTF-8 form data, for example "client_id=abc&response_type=code".
        return URLEncodedUtils.format(pairs, "UTF-8");
    }

    private Bundle buildAuthParams(Bundle params) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CLIENT_ID, appId);
        bundle.putString(KEY_RESPONSE_TYPE, "code");
        // This fixed SDK version string is sent with every authorization URL.
        bundle.putString(KEY_SDK_VERSION, "6_1.8");
        if (!TextUtils.isEmpty(params.getString("_bsapi_authcmd_req_scope"))) {
            bundle.putString(KEY_SCOPE, params.getString("_bsapi_authcmd_req_scope"));
        }
        if (!TextUtils.isEmpty(params.getString("_bsapi_authcmd_req_state"))) {
            bundle.putString(KEY_STATE, params.getString("_bsapi_authcmd_req_state"));
        }
        if (!TextUtils.isEmpty(params.getString("_bsapi_authcmd_req_redirect_uri"))) {
            bundle.putString(KEY_REDIRECT_URI, params.getString("_bsapi_authcmd_req_redirect_uri"));
        }
        // Always present. getBoolean returns false for a missing key, so a request without the
        // flag sends "false".
        bundle.putString(KEY_SKIP_CONFIRM, String.valueOf(params.getBoolean("bsapi_authcmd_req_skip_confirm")));
        putLocale(bundle);
        return bundle;
    }

    @Override
    public boolean handleIntent(Intent intent, MessageHandler handler) {
        try {

            // Thrown inside the try, so the catch turns it into a false return.
            if (detached) {
                throw new IllegalStateException("handleIntent fail, BSACMDImpl has been detached");
            }


            String content = intent.getStringExtra("_bsa_cmd_content");
            int sdkVersion = intent.getIntExtra("_bsa_cmd_sdkVersion", 0);
            String appPackage = intent.getStringExtra("_bsa_cmd_appPackage");
            byte[] cksum = intent.getByteArrayExtra("_bsa_cmd_checksum");

            if (appPackage == null || appPackage.length() == 0) {
                Log.e(TAG, "invalid argument");
                return false;
            }

            byte[] cksum1 = Checksum.build(content, sdkVersion, appPackage);
            if (!checkSum(cksum, cksum1)) {
                Log.e(TAG, "checksum fail");
                return false;
            }

            // Only type 1 builds an AuthResp; a missing extra reads as 0 and is rejected.
            int cmd = intent.getIntExtra("_bsapi_cmd_type", 0);
            Log.i(TAG, "handleIntent, cmd = " + cmd);

            BaseResp result;
            switch (cmd) {
                case 1:
                    result = new AuthCmd.AuthResp(intent.getExtras());
                    handler.onResponse(result);
                    break;

                default:
                    Log.e(TAG, "unknown cmd = " + cmd);
                    return false;
            }


            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "handleIntent fail, ex = " + ex.getMessage());
        }

        return false;
    }

    @Override
    public boolean registerApp(String appId, long contentType) {
        if (detached) {
            throw new IllegalStateException("registerApp fail, MsgImpl has been detached");
        }

        Log.d(TAG, "registerApp");
        if (appId != null) {
            this.appId = appId;
        }
        Log.d(TAG, "register app " + context.getPackageName());

        // Returns true without contacting any other app; contentType is ignored.
        return true;
    }

    @Override
    public void unregisterApp() {
        if (detached) {
            throw new IllegalStateException("unregisterApp fail, MsgImpl has been detached");
        }
        Log.d(TAG, "unregisterApp, appId = " + appId);
        if (appId == null || appId.length() == 0) {
            Log.e(TAG, "unregisterApp fail, appId is empty");
            return;
        }

        // Nothing is sent; this only logs.
        Log.d(TAG, "unregister app " + context.getPackageName());
    }

    @Override
    public boolean registerApp(String appId) {
        return this.registerApp(appId, 0);
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean sendRequest(BaseCmd req) {
        if (detached) {
            throw new IllegalStateException("sendReq fail, MsgImpl has been detached");
        }
        if (!req.checkArgs()) {
            Log.e(TAG, "sendReqCmd checkArgs fail");
            return false;
        }

        Log.i(TAG, "sendReq, req type = " + req.getType());

        Bundle data = new Bundle();
        req.toBundle(data);
        // Only type 1 gets a URL; any other type returns false before CmdSender is called.
        switch (req.getType()){
            case 1:
                putUrl(data);
                break;
            default: return false;
        }


        CmdSender.SendArgs args = new CmdSender.SendArgs();

        args.extras = data;

        args.content = "bsa://sendreq?appid=" + appId;


        // The target is the calling app itself, so activityClass must be declared in its manifest
        // for the launch to resolve.
        args.targetPackage = context.getPackageName();
        args.targetClassName = activityClass.getName();

        return CmdSender.send(context, args);

    }

    @Override
    public boolean sendResponse(BaseResp resp) {
        return false;
    }
}
