/*
 * Checks whether a package is installed, optionally signed like this app, and whether an intent
 * carries a token extra.
 */
package bsa.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import bsa.util.BsaInstallChecker;

/**
 * 账号应用的完整性校验
 */
class SignatureChecker {

    /** 应用已安装，且 check 为 true 时其签名与本应用一致 */
    static boolean checkPackageSignatures(Context context, String packageName, boolean check) {
        if (!BsaInstallChecker.isInstalled(context, packageName)) {
            return false;
        }
        // With check false, being installed is enough; otherwise PackageManager must report
        // SIGNATURE_MATCH.
        return !check || context.getPackageManager().checkSignatures(context.getPackageName(), packageName)
                == PackageManager.SIGNATURE_MATCH;
    }

    /** 消息来自账号应用时带有该令牌 */
    static boolean hasMatchingToken(Intent intent, String tokenKey) {
        // True when the extra under tokenKey is present and non-empty.
        return !BsaInstallChecker.isEmpty(intent.getStringExtra(tokenKey));
    }
}
