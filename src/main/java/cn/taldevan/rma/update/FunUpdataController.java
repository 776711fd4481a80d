/*
 * Drives the download notification and the install step for an update. showForceNotification posts
 * an ongoing notification and starts DownLoadControllor on a new thread with the APK address from
 * FunUpDataService. refreshForceNotification and showForceProgress update that same notification.
 * At 100% the notification is removed, the APK goes to the system installer, the shared state is
 * cleared and the service is stopped through the BaseActivity context.
 */
package cn.taldevan.rma.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import cn.taldevan.rma.R;

import com.blankj.utilcode.util.AppUtils;

import java.io.File;

public class FunUpdataController {
    private static FunUpdataController instance;
    private Context context;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder forceBuilder = null;
    /**
     * Channel id and name include the SDK level, e.g. "33-> NO" on API 33; the builder must use
     * the same id.
     */
    private String id = ""+Build.VERSION.SDK_INT+"-> NO";
    private String name = ""+Build.VERSION.SDK_INT+"-> NO_NAME";
    /**
     * One notification id shared by show, refresh and cancel, so each call replaces or removes the
     * same entry.
     */
    private int forceId = 121;

    public FunUpdataController(Context context) {
        setContext(context);
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /**
     * Creates the instance on first use and always swaps in the latest context, which installApk
     * and cancelNotification later cast to BaseActivity.
     */
    public static FunUpdataController getInstance(Context context){
        if (instance == null){
            instance = new FunUpdataController(context);
        }
        instance.setContext(context);
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Requires showForceNotification first, since forceBuilder starts null; values above 100 do
     * nothing, and at 100 the entry stays one second on the calling thread before it is cancelled.
     */
    public void showForceProgress(int progress){
        if (progress < 100){
            forceBuilder.setContentInfo(progress+"%");
            notificationManager.notify(forceId,forceBuilder.build());
        }else if (progress==100){
            forceBuilder.setContentInfo("100%");
            notificationManager.notify(forceId,forceBuilder.build());
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            notificationManager.cancel(forceId);
        }
    }

    public void showForceNotification(){

        // Indeterminate bar (max 0) with the percentage as content info; ongoing keeps the entry
        // from being swiped away during the download.
        forceBuilder = new NotificationCompat.Builder(context, id)
                .setTicker(context.getString(R.string.lib_fun_can_updata))
                .setSmallIcon(FunUpDataService.NOTIFICATION_ICON)
                .setContentText(context.getString(R.string.lib_tas_loading))
                .setDefaults( 8 )
                .setProgress(0,0,true)
                .setContentTitle(context.getString(R.string.lib_tas_down_load))
                .setAutoCancel(true)
                .setContentInfo("0%")
                .setOngoing(true);
        notificationManager.notify(forceId,forceBuilder.build());

        // The download runs off the caller's thread and receives the singleton instance.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //下载apk ,更新notification
                DownLoadControllor controller = new DownLoadControllor();
                controller.downLoad(FunUpDataService.APK_RRI,getInstance(context));
            }
        }).start();
    }

    public void refreshForceNotification(int progress,String desPath){
        forceBuilder.setContentInfo(progress+"%");
        // Defaults 0 keeps repeated progress posts silent; only the final 100% post turns sound
        // back on.
        forceBuilder.setDefaults( 0 );
        notificationManager.notify(forceId,forceBuilder.build());
        if (progress == 100){
            forceBuilder.setContentText(context.getString(R.string.lib_loaded));
            forceBuilder.setContentInfo(progress+"%");
            forceBuilder.setDefaults( Notification.DEFAULT_SOUND );

            notificationManager.notify(forceId,forceBuilder.build());
            // Two one-second pauses on the calling thread: the finished notice stays visible, then
            // is removed before the installer opens.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            notificationManager.cancel(forceId);

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            installApk(desPath);
        }
    }

    private void installApk(String desPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // From API 24 a file Uri cannot be passed to another app, so the APK goes through a
        // FileProvider whose authority is the package name plus ".fileProvider", and read
        // permission is granted to the installer.
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = FileProvider.getUriForFile(context,
                    AppUtils.getAppPackageName() + ".fileProvider",
                    new File(desPath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(
                    Uri.fromFile(new File(desPath)),
                    "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        }
        context.startActivity(intent);
        // Context must be a BaseActivity here or the cast throws ClassCastException.
        FunUpDataService.clear();
        ((BaseActivity)context).stopServer();
    }

    public void cancelNotification(){
        if (notificationManager != null){
            notificationManager.cancel(forceId);
            FunUpDataService.clear();
            ((BaseActivity)context).stopServer();
        }
    }

    public void noSdCard(){
    }
}
