/*
 * Entry points for update checks: one asks for storage and install permissions and then checks
 * with an in-app dialog, the other checks with a notification. Both only construct CheckUpdate,
 * which runs the request itself, while the instance methods receive EasyPermissions results.
 */
package cn.taldevan.rma.update.check;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.taldevan.rma.R;
import cn.taldevan.rma.update.CustomDialog;
import cn.taldevan.rma.update.OnCustomClickListener;
import cn.taldevan.rma.view.MyApplication;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class UpdateChecker implements EasyPermissions.PermissionCallbacks {

    /**
     * Request code that ties the permission request below to onPermissionsDenied.
     */
    private static int PERMISSION_RETURN = 10086;
    public static final int UPDATE_PRESS = 10088;
    private static String[] perms = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.REQUEST_INSTALL_PACKAGES};

    public static void checkForDialog(Context context) {
        if (context == null) {
            return;
        }
        // Permissions are requested only from an Activity, and the check below starts at once
        // without waiting for the user's answer.
        if (!EasyPermissions.hasPermissions(context, perms)) {

            if (context instanceof Activity)
                EasyPermissions.requestPermissions(
                        (Activity) context, "缺少必要权限", PERMISSION_RETURN,
                        perms);
        }
        new CheckUpdate(context, 1, true);
    }

    public static void checkForNotification(Context context) {
        if (context == null)
            return;

        new CheckUpdate(context, 2, false);
    }

    @Override
    public void onPermissionsDenied(int requestCode,
                                    List<String> perms) {
        // Only denials of this class's own request show the notice, built on the application
        // context with buttons that do nothing.
        if (requestCode == PERMISSION_RETURN) {
            CustomDialog customDialog = new CustomDialog(MyApplication.Companion.getInstance().getApplicationContext(), new OnCustomClickListener() {
                @Override
                public void onOK(View view) {
                }

                @Override
                public void onCancel(View view) {

                }
            });
            customDialog.setCustomMessage("取消");
            customDialog.setOkListener(R.string.p_ok);
            customDialog.show();

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the raw results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this object.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }
}
