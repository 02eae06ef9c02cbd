/*
 * Broadcasts a command Intent with the same SDK extras and checksum that CmdSender attaches,
 * optionally limited to one target package. When a target package is set, only receivers holding
 * that package's BSA_MSG permission get it.
 */
package bsa.castor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import bsa.util.BsaInstallChecker;

public class CastorSender {

    private static final String TAG = "Castor";

    public static class CastorArgs {
        public String action;
        public String content;
        public long contentType;
        public Bundle extras;
        public String targetPackage;
    }

    /**
     * Returns false for a null context or an empty action; true only means the broadcast was
     * handed to the system, not that anyone received it.
     */
    public static boolean send(Context context, CastorArgs args) {
        if (context == null) {
            Log.e(TAG, "send fail, invalid arguments");
            return false;
        }
        if (BsaInstallChecker.isEmpty(args.action)) {
            Log.e(TAG, "send fail, action is null");
            return false;
        }
        String targetPermission = null;
        if (!BsaInstallChecker.isEmpty(args.targetPackage)) {
            targetPermission = args.targetPackage + ".permission.BSA_MSG";
        }
        Intent intent = new Intent(args.action);
        if (args.extras != null) {
            intent.putExtras(args.extras);
        }
        String packageName = context.getPackageName();
        // With a null targetPackage the broadcast is not limited to one package, and no permission
        // is required.
        intent.setPackage(args.targetPackage);
        intent.putExtra("_bsa_cmd_sdkVersion", 6);
        intent.putExtra("_bsa_cmd_appPackage", packageName);
        intent.putExtra("_bsa_cmd_content", args.content);
        intent.putExtra("_bsa_cmd_support_content_type", args.contentType);
        intent.putExtra("_bsa_cmd_checksum", Checksum.build(args.content, 6, packageName));

        context.sendBroadcast(intent, targetPermission);
        Log.d(TAG, "send bsa cmd, intent=" + intent + "permission="+targetPermission);

        return true;
    }
}
