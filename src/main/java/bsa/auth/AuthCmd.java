/*
 * Defines the authorization request and response exchanged with the account app, each flattened
 * into and rebuilt from an Android Bundle under fixed string keys. Both report type 1 through
 * getType, which the base classes write first under the shared command-type key before subclasses
 * add their own fields. checkArgs enforces length limits on the fields. Keys written in toBundle
 * must stay identical to those read in fromBundle.
 */
package bsa.auth;

import android.os.Bundle;
import android.util.Log;

import bsa.base.BaseCmd;
import bsa.base.BaseResp;

public final class AuthCmd {

    private AuthCmd(){}

    /**
     * Request carrying the required scope, an optional caller-chosen state and login options.
     */
    public static class AuthReq extends BaseCmd {

        /**
         * Upper bound of 1024 characters, applied to both scope and state.
         */
        private final static int MAX_STATE_LENGTH = 1024;
        private final static String TAG = "BSA.SDK.AuthCmd.Req";

        public String scope;
        public String state;
        public String redirectUri;
        /**
         * Boxed so an unset value can be left out of the bundle; after fromBundle it is never
         * null, since a missing key reads as false.
         */
        public Boolean skipConfirm;
        public String thirdVendors;
        public Bundle extras;
        /**
         * Defaults to true, and fromBundle keeps that default when the key is absent.
         */
        public boolean allowTempLogin = true;

        public AuthReq(Bundle bundle){
            fromBundle(bundle);
        }

        public AuthReq(){

        }
        @Override
        public int getType() {
            return 1;
        }

        @Override
        public boolean checkArgs() {
            // Scope must be 1 to 1024 characters; state may be null but no longer than 1024, so a
            // 1025-character state fails.
            if (scope == null || scope.length() == 0 || scope.length() > MAX_STATE_LENGTH) {
                Log.e(TAG, "checkArgs fail, scope is invalid");
                return false;
            }
            if (state != null && state.length() > MAX_STATE_LENGTH) {
                Log.e(TAG, "checkArgs fail, state is invalid");
                return false;
            }
            return true;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_bsapi_authcmd_req_scope", scope);
            bundle.putString("_bsapi_authcmd_req_state", state);
            bundle.putString("_bsapi_authcmd_req_redirect_uri", redirectUri);
            if (skipConfirm != null) {
                bundle.putBoolean("bsapi_authcmd_req_skip_confirm", skipConfirm);
            }
            bundle.putString("bsapi_authcmd_req_third_vendors", thirdVendors);
            bundle.putBoolean("bsapi_authcmd_req_allow_temp_login", allowTempLogin);
            // Extras are copied last, so an extra using one of the keys above overwrites that
            // field.
            if (extras != null) {
                bundle.putAll(extras);
            }
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            scope = bundle.getString("_bsapi_authcmd_req_scope");
            state = bundle.getString("_bsapi_authcmd_req_state");
            redirectUri = bundle.getString("_bsapi_authcmd_req_redirect_uri");
            skipConfirm = bundle.getBoolean("bsapi_authcmd_req_skip_confirm");
            thirdVendors = bundle.getString("bsapi_authcmd_req_third_vendors");
            allowTempLogin = bundle.getBoolean("bsapi_authcmd_req_allow_temp_login", true);
        }
    }

    /**
     * Response carrying the token, the echoed state and a URL, plus the error code and text from
     * BaseResp.
     */
    public static class AuthResp extends BaseResp {
        public String token;
        public String state;
        public String url;
        private static final int MAX_STATE_LENGTH = 1024;
        private final static String TAG = "BSA.SDK.AuthCmd.Resp";

        public AuthResp(Bundle bundle){
            fromBundle(bundle);
        }

        public AuthResp(){

        }
        @Override
        public int getType() {
            return 1;
        }

        @Override
        public boolean checkArgs() {
            // Only state is length-checked; token and url may be null.
            if (state != null && state.length() > MAX_STATE_LENGTH) {
                Log.e(TAG, "checkArgs fail, state is invalid");
                return false;
            }
            return true;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_bsapi_authcmd_resp_token", token);
            bundle.putString("_bsapi_authcmd_resp_state", state);
            bundle.putString("_bsapi_authcmd_resp_url", url);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            token = bundle.getString("_bsapi_authcmd_resp_token");
            state = bundle.getString("_bsapi_authcmd_resp_state");
            url = bundle.getString("_bsapi_authcmd_resp_url");
        }
    }
}
