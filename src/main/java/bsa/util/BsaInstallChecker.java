/*
 * Reports whether the account and service-framework packages are installed, and whether one named
 * activity of the account package resolves.
 */
package bsa.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import bsa.cmd.CmdSender;

/**
 * 账号应用（黑鲨账号 / 服务框架）是否安装
 */
public class BsaInstallChecker {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBsAccountInstalled(Context context) {
        return isInstalled(context, CmdSender.BSACCOUNT_PACKAGE);
    }

    public static boolean isBssfInstalled(Context context) {
        return isInstalled(context, CmdSender.BSSF_PACKAGE);
    }

    /** 黑鲨账号应用带有 stub 入口时为 true */
    public static boolean isStubInstalled(Context context) {
        // This explicit component resolves only if the installed account package declares that
        // exact activity.
        Intent intent = new Intent().setComponent(
                new ComponentName(CmdSender.BSACCOUNT_PACKAGE, CmdSender.BSACCOUNT_STUB_ENTRY));
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, and that is read
            // as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
