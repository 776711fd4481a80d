/*
 * An IntentService that, for each intent, downloads the url extra with HTTP GET into the app cache
 * directory, using the last path segment of the URL as the file name. It posts UpdateMessageEvent
 * progress through EventBus and updates a NotificationTools progress bar, then hands the file to
 * ApkTools.installAPk and cancels the notification. Intents are handled one at a time on the
 * IntentService worker thread. The service stays registered with EventBus from onCreate until
 * onDestroy.
 */
package cn.taldevan.rma.update;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.taldevan.rma.view.eventbus.MessageEvent;
import cn.taldevan.rma.view.eventbus.UpdateMessageEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownLoadService extends IntentService {
    private static final String TAG = "DownLoadService";

    /**
     * Notification ID
     */
    private static final int NOTIFICATION_ID = 0;
    /**
     * Read buffer of 10 KB per loop pass.
     */
    private static final int BUFFER_SIZE = 10 * 1024;

    public DownLoadService(String name) {
        super(name);
    }

    /**
     * The system needs a public constructor with no arguments to create the service. The string
     * given is only the worker thread name.
     */
    public DownLoadService() {
        super("TAG");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // EventBus rejects registering a class with no @Subscribe method, which is why
        // onMessageEvent exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        //创建通知栏
        NotificationTools mNotificationTools = new NotificationTools(this);
        String url = intent.getStringExtra("url");
        long downloadSize = 0L;
        int percent = 0;
        int preProgress = 0;
        HttpURLConnection httpConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;

        // Posts 0 before connecting, so subscribers start from an empty bar.
        UpdateMessageEvent updateMessageEvent = new UpdateMessageEvent(0);
        EventBus.getDefault().post(updateMessageEvent);

        try {
            URL mUrl = new URL(url);
            httpConnection = (HttpURLConnection) mUrl.openConnection();
            httpConnection.setRequestMethod("GET");
            httpConnection.setDoOutput(false);
            httpConnection.setConnectTimeout(10 * 1000);
            httpConnection.setReadTimeout(10 * 1000);
            httpConnection.setRequestProperty("Connection", "Keep-Alive");
            httpConnection.setRequestProperty("Charset", "UTF-8");
            // Asks for uncompressed data so the content length matches the bytes actually read,
            // which keeps the percentage correct.
            httpConnection.setRequestProperty("Accept-Encoding", "identity");

            httpConnection.connect();
            // This is -1 when the length is unknown. percent then stays 0 and no progress events
            // follow.
            long totalSize = httpConnection.getContentLength();

            is = httpConnection.getInputStream();

            //缓存目录
            File files = getCacheDirectory(DownLoadService.this);
            //截取文件名
            String filename = url.substring(url.lastIndexOf("/") + 1, url.length());
            //创建文件
            File file = new File(files, filename);

            // Overwrites any file left under the same name by an earlier download.
            fos = new FileOutputStream(file);
            byte[] buf = new byte[BUFFER_SIZE];
            int len = -1;
            while ((len = is.read(buf)) != -1) {
                downloadSize += len;
                fos.write(buf, 0, len);
                if (totalSize > 0) {
                    // Example: with a total of 5,000,000 bytes, after 1,000,000 bytes percent is
                    // 1,000,000*100/5,000,000 = 20.
                    percent = (int) (downloadSize * 100 / totalSize);
                }
                // Notifications and events are sent only when the whole percent changes, not on
                // every buffer read.
                if (percent != preProgress) {
                    mNotificationTools.setProgress(percent);
                    updateMessageEvent = new UpdateMessageEvent(percent);
                    EventBus.getDefault().post(updateMessageEvent);
                }
                preProgress = percent;
            }
            //安装ApK
            ApkTools.installAPk(DownLoadService.this, file);
            mNotificationTools.cancel();
        } catch (Exception e) {
            // The failure is only logged and the notification removed. The partial file stays in
            // the cache directory.
            Log.e(TAG, "download apk file error:" + e.getMessage());
            mNotificationTools.cancel();
        } finally {
            // Streams are closed on every path, and close errors are ignored.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * @param context
     * @return 指向缓存目录的文件句柄
     */
    public static File getCacheDirectory(Context context) {
        File appCacheDir = context.getCacheDir();
        // When null is returned, new File(null, name) resolves the file name as a relative path.
        if (appCacheDir == null) {
            Log.w("StorageUtils", "Can't define system cache directory! The app should be re-installed.");
        }

        return appCacheDir;
    }

    /**
     * Runs on the main thread for each MessageEvent while the service is registered. It has no
     * body and takes no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }
}
