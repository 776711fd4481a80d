/*
 * Shows a version prompt in an AlertDialog when the context is a live Activity. Type "0" offers
 * download or a later option that calls UpdateChecker.checkForNotification, and any other type
 * shows only the download button. Neither dialog can be cancelled, and download starts
 * DownLoadService with the address in the "url" extra.
 */
package cn.taldevan.rma.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import cn.taldevan.rma.update.check.UpdateChecker;

public class UpdateDialog {

    public static void show(
            final Context context,
            String versionName,
            String description,
            String downloadUrl,
            String type
    ) {
        if (!isContextValid(context)) return;

        // description and type must be non-null; an empty description shows a placeholder instead.
        final String message = description.length() == 0
                ? "暂无更新说明"
                : "更新说明：\n" + description;
        if (type.equals("0")) { // 更新方式：0 选择更新，其他为强制更新
            new AlertDialog.Builder(context).setTitle("发现新版本:" + versionName).setMessage(message).setPositiveButton("立即下载", (dialog, which) -> goToDownload(context, downloadUrl)).setNegativeButton("以后再说", (dialog, which) -> UpdateChecker.checkForNotification(context)).setCancelable(false)
                    .show();
        } else {
            String msg = message ;
            new AlertDialog.Builder(context)
                    .setTitle("发现新版本:" + versionName)
                    .setMessage(msg)
                    .setPositiveButton("立即下载", (dialog, which) -> goToDownload(context, downloadUrl))
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * A non-Activity context, such as the application context, or a finishing Activity gets no
     * dialog, since a dialog needs a live window.
     */
    private static boolean isContextValid(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing();
        }
        return false;
    }

    private static void goToDownload(Context context, String downloadUrl) {
        Intent intent = new Intent(context.getApplicationContext(), DownLoadService.class);
        intent.putExtra("url", downloadUrl);
        context.startService(intent);
    }
}
