/*
 * Base activity that checks storage permissions through EasyPermissions when it is created and
 * requests any that are missing under request code 11. From Android M onward the requested set
 * also includes the install-packages permission. When the denial callback arrives for that request
 * code, it shows a CustomDialog that has a message and an OK button. Subclasses can override the
 * empty stopServer hook.
 */
package cn.taldevan.rma.update;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import cn.taldevan.rma.R;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class BaseActivity extends Activity implements EasyPermissions.PermissionCallbacks {

    private String[] perms = {Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS, Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE};
    private String[] perms23 = {Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS, Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // perms23 differs from perms only by REQUEST_INSTALL_PACKAGES, which is added on M and
        // later.
        String[] array = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? perms23 : perms;
        if (!EasyPermissions.hasPermissions(this, array)) {
            // Code 11 must match the check in onPermissionsDenied, or the dialog will never
            // appear.
            EasyPermissions.requestPermissions(this, "缺少必要权限", 11, array);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 11) {
            CustomDialog dialog = new CustomDialog(this, new OnCustomClickListener() {
                @Override
                public void onOK(View v) {

                }

                @Override
                public void onCancel(View v) {

                }
            });

            dialog.setCustomMessage("取消");
            // Setting an OK label makes show() display the OK button. No cancel label is set, so
            // the cancel button stays hidden.
            dialog.setOkListener(R.string.p_ok);
            dialog.show();

        }
    }

    public void stopServer() {

    }

}
