/*
 * Launches an activity in another app with an explicit Intent carrying the SDK version, caller
 * package, content, checksum and token as extras. It holds the package and entry-activity names of
 * the two account apps. send fills in a default entry class, then starts the intent from the
 * current foreground activity when one is known, or otherwise from the given context in a new
 * task, and reports success as a boolean.
 */
package bsa.cmd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.timer.ApplicationHolder;
import bsa.castor.Checksum;
import bsa.util.BsaInstallChecker;

public class CmdSender {
    private static final String TAG = "BSA.SDK.BSCmdSenderV1";

    public static final String BSACCOUNT_PACKAGE = "com.mivarex.bsaccount";
    public static final String BSACCOUNT_STUB_ENTRY = BSACCOUNT_PACKAGE +".stub.EntryActivity";
    public static final String BSACCOUNT_STUB_WX_ENTRY=BSACCOUNT_PACKAGE+".stub.WXEntryActivity";
    public static final String BSSF_PACKAGE = "com.mivarex.bssf";
    public static final String BSSF_ENTRY = BSSF_PACKAGE + ".bsaccount.ui.EntryActivity";

    /**
     * Appended to targetPackage when no class is given, so "com.x" becomes
     * "com.x.bsapi.EntryActivity".
     */
    public static final String ENTRY_ACTIVITY_SUFFIX = ".bsapi.EntryActivity";

    /**
     * Arguments for send; send may overwrite targetClassName with the default.
     */
    public static class SendArgs {
        public static final int DEFAULT_FLAGS = -1;

        public String targetPackage;
        public String targetClassName;
        public String content;
        public int flags = DEFAULT_FLAGS;
        public Bundle extras;
        public String token;

        @Override
        public String toString() {
            return "targetPkgName:" + targetPackage + ", targetClassName:" + targetClassName + ", content:" + content
                    + ", flags:" + flags + ", bundle:" + extras;
        }
    }

    public static boolean send(Context context, SendArgs args) {
        if (context == null || args == null) {
            Log.e(TAG, "send fail, invalid params");
            return false;
        }

        if (BsaInstallChecker.isEmpty(args.targetPackage)) {
            Log.e(TAG, "send fail, invalid targetPkgName, targetPkgName = " + args.targetPackage);
            return false;
        }

        if (BsaInstallChecker.isEmpty(args.targetClassName)) {
            // Writes the default back into args, so callers see the filled-in class name
            // afterwards.
            args.targetClassName = args.targetPackage + ENTRY_ACTIVITY_SUFFIX;
        }

        Log.d(TAG, "send, targetPkgName = " + args.targetPackage + ", targetClassName = " + args.targetClassName);

        Intent intent = new Intent();
        intent.setClassName(args.targetPackage, args.targetClassName);
        // Caller extras go in first, so the SDK fields below replace any extra with the same key.
        if (args.extras != null) {
            intent.putExtras(args.extras);
        }

        String packageName = context.getPackageName();
        intent.putExtra("_bsa_cmd_sdkVersion", 6);
        intent.putExtra("_bsa_cmd_appPackage", packageName);
        intent.putExtra("_bsa_cmd_content", args.content);
        intent.putExtra("_bsa_cmd_checksum", Checksum.build(args.content, 6, packageName));
        intent.putExtra("_bsa_cmd_token", args.token);

        try {
            // Starting from a live activity keeps the target in the caller's task; other contexts
            // need FLAG_ACTIVITY_NEW_TASK.
            Activity activity = ApplicationHolder.getCurrentActivity();
            Log.i(TAG, "has available activity: " + (activity != null));
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (BSACCOUNT_PACKAGE.equals(args.targetPackage) && BSSF_PACKAGE.equals(args.targetPackage)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                }
                context.startActivity(intent);
            }
            Log.d(TAG, "send bsa message, intent=" + intent);
        } catch (Exception e) {
            Log.e(TAG, "send fail, ex = " + e.getMessage());
            return false;
        }

        return true;
    }
}
