/*
 * Shows an alert listing the labels of the missing permissions, with one OK button that calls the
 * given listener.
 */
package app.router;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.drametro.tool.permission.model.PermissionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限被拒绝时的说明弹窗，列出缺少的权限。
 */
final class PermissionDialog {
    static void show(Activity activity, List<PermissionInfo> infos, DialogInterface.OnClickListener listener) {
        // A null or finishing activity cannot host the dialog, so nothing is shown then.
        if (activity == null || activity.isFinishing()) return;
        List<String> labels = new ArrayList<>();
        for (PermissionInfo info : infos) labels.add(info.getLabel());
        // Labels are joined with the Chinese enumeration comma, so two labels A and B show as
        // "A、B".
        new AlertDialog.Builder(activity)
                .setMessage("缺少以下权限：" + String.join("、", labels))
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }
}
