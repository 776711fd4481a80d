/*
 * Hands a downloaded apk file to the system package installer through an ACTION_VIEW intent.
 */
package cn.taldevan.rma.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;

import java.io.File;

public class ApkTools {

    /**
     * Opens the system installer for a downloaded apk, through the app's file provider from
     * Android 7 on.
     */
    public static void installAPk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the installer start when context is not an Activity, such as a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri uri = FileProvider.getUriForFile(context, AppUtils.getAppPackageName() + ".fileProvider", file);
            // Without this grant the installer could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }
}
