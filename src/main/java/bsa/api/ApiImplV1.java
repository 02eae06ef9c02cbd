/*
 * Connects a client app to an installed account app through Android intents and a content
 * provider. Outgoing calls (register, unregister, send a request) first check the signature of
 * either "com.mivarex.bsaccount" or "com.mivarex.bssf". They then target the first package when
 * BsaInstallChecker reports the stub installed, or the second otherwise, and pass the arguments to
 * CastorSender or CmdSender. Results come back through handleIntent, which drops intents that fail
 * the token or checksum checks and turns command type 1 into an AuthResp for the caller's
 * MessageHandler. After detach, the outgoing calls throw IllegalStateException, while handleIntent
 * catches its own exception and returns false.
 */
package bsa.api;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import bsa.auth.AuthCmd;
import bsa.base.BaseCmd;
import bsa.base.BaseResp;
import bsa.castor.CastorSender;
import bsa.castor.Checksum;
import bsa.cmd.CmdSender;
import bsa.util.BsaInstallChecker;

public class ApiImplV1 implements BsaApi {

    public static final String TAG = "BSA.SDK.ApiImplV1";



    public Context context;
    public String appId;
    /**
     * Passed as the third argument to every SignatureChecker.checkPackageSignatures call; what it
     * changes is decided there.
     */
    public boolean checkSignature = false;

    /**
     * When true, registerApp (both overloads), unregisterApp and sendRequest throw
     * IllegalStateException, and handleIntent returns false.
     */
    public boolean detached = false;


    public ApiImplV1(Context context, String appId, boolean checkSignature) {
        Log.d(TAG, "<---init- app, checkSignature = " + checkSignature);
        this.context = context;
        this.appId = appId;
        this.checkSignature = checkSignature;
    }

    /**
     * Compares byte by byte. A null or empty array on either side counts as a mismatch, so an
     * intent without the checksum extra is rejected. For example, {1,2} against {1,2,3} fails on
     * length before the loop runs.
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


    /**
     * Queries the account app's provider with appId and a key as selection arguments and reads
     * column 0 of the first row as the token. It returns null when the cursor is null or empty, or
     * when any exception is thrown, so sendRequest goes on with a null token instead of failing.
     */
    private String getTokenFromBsa(Context context) {

        Log.i(TAG, "getTokenFromBSA");
        try {
            Uri uri = Uri.parse("content://com.mivarex.bsaccount.sdk.comm.provider/genTokenForSdk");
            Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{appId, "YOUR_PROVIDER_KEY"}, null);
            if (cursor != null && cursor.moveToFirst()) {
                String token = cursor.getString(0);
                Log.i(TAG, "getTokenFromBSA token is " + (token == null ? "null" : "present"));
                cursor.close();
                return token;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public boolean handleIntent(Intent intent, MessageHandler handler) {
        try {
            // Runs before the detached check, so an intent without the expected token is rejected
            // with a plain false even after detach.
            if(!SignatureChecker.hasMatchingToken(intent, "com.mivarex.bsa.openapi.token")){
                Log.i(TAG, "handleIntent fail, intent not from bsa msg");
                return false;
            }

            if (detached) {
                // Thrown inside the try, so the catch below logs it and the method returns false
                // instead of propagating it.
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

            // The checksum is rebuilt from the content, SDK version and package extras, and the
            // received one must match it exactly. A missing sdkVersion extra is read as 0 and goes
            // into the computation with that value.
            byte[] cksum1 = Checksum.build(content, sdkVersion, appPackage);
            if (!checkSum(cksum, cksum1)) {
                Log.e(TAG, "checksum fail");
                return false;
            }

            // Only type 1 is recognised; a missing extra reads as 0 and lands in the unknown
            // branch.
            int cmd = intent.getIntExtra("_bsapi_cmd_type", 0);
            Log.i(TAG, "handleIntent, cmd = " + cmd);

            BaseResp result;
            switch (cmd) {
                case 1:
                    result = new AuthCmd.AuthResp(intent.getExtras());
                    // A null handler throws here; the catch turns that into a false return.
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

        // A valid signature on either package is enough. The target chosen below depends on
        // BsaInstallChecker, not on which of the two checks passed.
        if (SignatureChecker.checkPackageSignatures(this.context , "com.mivarex.bsaccount", checkSignature)||SignatureChecker.checkPackageSignatures(this.context , "com.mivarex.bssf", checkSignature)) {
            Log.d(TAG, "registerApp");
            if (appId != null) {
                // A null argument keeps the appId given to the constructor, so registerApp(null)
                // registers that earlier id.
                this.appId = appId;
            }
            Log.d(TAG, "register app " + context.getPackageName());

            CastorSender.CastorArgs args = new CastorSender.CastorArgs();
            if (BsaInstallChecker.isStubInstalled(context)) {
                //stub
                args.targetPackage = "com.mivarex.bsaccount";
            } else {
                //ssf
                args.targetPackage = "com.mivarex.bssf";
            }
            args.action = "com.mivarex.bsaccount.openapi.Intent.ACTION_HANDLE_APP_REGISTER";
            args.content = "bsa://registerapp?appid=" + this.appId;


            args.contentType = contentType;


            return CastorSender.send(context, args);
        }else {
            Log.e(TAG,"register app failed for bsa app signature check failed");
            return false;
        }
    }

    @Override
    public void unregisterApp() {
        if (detached) {
            throw new IllegalStateException("unregisterApp fail, MsgImpl has been detached");
        }
        if (SignatureChecker.checkPackageSignatures(context , "com.mivarex.bsaccount", checkSignature)||SignatureChecker.checkPackageSignatures(context , "com.mivarex.bssf", checkSignature)) {
            Log.d(TAG, "unregisterApp, appId = " + appId);
            // An empty appId means nothing is sent; the caller only sees a log line, since the
            // method returns void.
            if (appId == null || appId.length() == 0) {
                Log.e(TAG, "unregisterApp fail, appId is empty");
                return;
            }

            Log.d(TAG, "unregister app " + context.getPackageName());
            CastorSender.CastorArgs args = new CastorSender.CastorArgs();
            if (BsaInstallChecker.isStubInstalled(context)) {
                //stub
                args.targetPackage = "com.mivarex.bsaccount";
            } else {
                //ssf
                args.targetPackage = "com.mivarex.bssf";
            }
            args.action = "com.mivarex.bsaccount.openapi.Intent.ACTION_HANDLE_APP_UNREGISTER";
            args.content = "bsa://unregisterapp?appid=" + appId;

            // The send result is discarded, so a failed unregister cannot be seen by the caller.
            CastorSender.send(context, args);
        }else {
            Log.e(TAG,"unregister app failed for bsa app signature check failed");
        }
    }

    @Override
    public boolean registerApp(String appId) {
        // Delegates with contentType 0, which also applies the detached and signature checks.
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
        if (SignatureChecker.checkPackageSignatures(context , "com.mivarex.bsaccount", checkSignature)||SignatureChecker.checkPackageSignatures(context , "com.mivarex.bssf", checkSignature)) {
            // Arguments are validated before any Bundle is built or the provider is queried for a
            // token.
            if (!req.checkArgs()) {
                Log.e(TAG, "sendReqCmd checkArgs fail");
                return false;
            }

            Log.i(TAG, "sendReq, req type = " + req.getType());

            Bundle data = new Bundle();
            req.toBundle(data);
            // May be null; it is still placed in args.token and the request is sent anyway.
            String token = getTokenFromBsa(context);

            CmdSender.SendArgs args = new CmdSender.SendArgs();

            args.extras = data;

            args.content = "bsa://sendreq?appid=" + appId;


            // The stub and the other package use different entry activities, so the package and
            // class name must change together.
            if (BsaInstallChecker.isStubInstalled(context)) {
                //stub
                args.targetPackage = "com.mivarex.bsaccount";
                args.targetClassName = "com.mivarex.bsaccount.stub.EntryActivity";
            } else {
                //ssf
                args.targetPackage = "com.mivarex.bssf";
                args.targetClassName = "com.mivarex.bssf.bsaccount.ui.EntryActivity";
            }

            args.token = token;


            return CmdSender.send(context, args);
        }else {
            Log.e(TAG,"sendReq failed for bsa app signature check failed");
            return false;
        }

    }

    @Override
    public boolean sendResponse(BaseResp resp) {
        return false;
    }

}
