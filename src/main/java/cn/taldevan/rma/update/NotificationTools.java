/*
 * Shows the update notifications through one NotificationManager and one channel. showNotification
 * posts the new-version offer whose tap starts DownLoadService with the url, setProgress replaces
 * it with a progress notification on the same id, and cancel removes whichever is showing.
 */
package cn.taldevan.rma.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * The update notification: first the offer of a new version (tapping it starts DownLoadService
 * with the apk url), then the download progress, cancelled when the download ends.
 */
public class NotificationTools {
    /**
     * The single id shared by the offer and the progress notification, so each notify replaces the
     * previous one.
     */
    private static final int NOTIFICATION_ID = 122;
    private static final String CHANNEL_ID = "update";

    private final Context context;
    private final NotificationManager notificationManager;
    private NotificationCompat.Builder progressBuilder;

    public NotificationTools(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8, where posting needs one; creating an existing
        // channel again is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "update", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void showNotification(String title, String text, String downloadUrl) {
        Intent intent = new Intent(context.getApplicationContext(), DownLoadService.class);
        intent.putExtra("url", downloadUrl);
        // Request code 0 and FLAG_UPDATE_CURRENT make a later offer overwrite the url extra of an
        // earlier pending intent instead of keeping the old one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * @param percent 0..100
     */
    public void setProgress(int percent) {
        // The builder is made once and reused, so each update changes only the bar;
        // setOnlyAlertOnce keeps repeated updates from alerting again.
        if (progressBuilder == null) {
            progressBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle("正在下载新版本")
                    .setOngoing(true)
                    .setOnlyAlertOnce(true);
        }
        // For percent 45 the bar is 45 of a 100 maximum and the info text reads "45%".
        progressBuilder.setProgress(100, percent, false).setContentInfo(percent + "%");
        notificationManager.notify(NOTIFICATION_ID, progressBuilder.build());
    }

    public void cancel() {
        // progressBuilder is kept, so a later setProgress reuses it on the same id.
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
