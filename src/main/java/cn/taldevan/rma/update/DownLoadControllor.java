/*
 * Downloads a URL synchronously into new_tas.apk, inside an apkDownLoad folder on external
 * storage, or at a relative path when storage is not mounted. While downloading it reports
 * whole-percent progress to FunUpdataController. Afterwards it always cancels the controller's
 * notification, and it also reports noSdCard when storage is unavailable. The download blocks on
 * network I/O, so callers run it off the main thread. chmod runs a shell chmod and ignores any
 * failure.
 */
package cn.taldevan.rma.update;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownLoadControllor {
    private String rootPath = "";
    private String apkName = "new_tas.apk";
    private int downLoadlength;

    public DownLoadControllor() {
    }

    /**
     * Returns an empty string when external storage is not mounted, and downLoad treats that as
     * the no-storage signal. It also updates rootPath as a side effect.
     */
    public String getPath() {
        String temp = Environment.getExternalStorageState();
        if (temp.equals(Environment.MEDIA_MOUNTED)) {
            //sdcard sd卡片路径
            rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            return "";
        }
        return rootPath + File.separator + "apkDownLoad";
    }

    public void chmod(String permission, String path) {
        try {
            String command = " chmod " + permission + " " + path;
            Runtime runtime = Runtime.getRuntime();
            // The started process is neither waited for nor checked.
            runtime.exec(command);
        } catch (Exception e) {
        }
    }

    public void downLoad(String url, FunUpdataController funUpdataController) {
        boolean cancelSuc = false;
        InputStream is = null;
        OutputStream os = null;
        try {
            URL mUrl = new URL(url);
            URLConnection conn = mUrl.openConnection();
            // This is -1 when the server does not send a length, and then no progress is ever
            // reported.
            int length = conn.getContentLength();
            byte[] buff = new byte[1024];
            int n = 0;
            is = conn.getInputStream();
            int progress = 0;
            String path = getPath();
            File tempFile;
            if (!path.equals("")) {
                File mPath = new File(path);
                if (!mPath.exists()) {
                    mPath.mkdirs();
                }
                tempFile = new File(path + File.separator + apkName);
            } else {
                // Without external storage the file is created at a path relative to the process
                // working directory.
                tempFile = new File(apkName);
            }
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }
            os = new FileOutputStream(tempFile.getPath());
            while ((n = is.read(buff)) > 0) {
                os.write(buff, 0, n);
                downLoadlength += n;
                // The long cast keeps downLoadlength * 100 from overflowing past about 21 MB.
                // Example: with length 2048, after the first 1024 bytes 1024*100/2048 = 50, which
                // is 1 or more above 0, so progress becomes 50 and is reported.
                if (length > 0 && (long) downLoadlength * 100 / length - progress >= 1) {
                    progress = (int) ((long) downLoadlength * 100 / length);
                    if (funUpdataController != null) {
                        funUpdataController.refreshForceNotification(progress, tempFile.getPath());
                    }
                }

            }

            if (is != null) {
                is.close();
            }
            os.close();

        } catch (MalformedURLException e) {
            // Any malformed URL or I/O failure ends the download and is only logged. The partial
            // file is left in place.
            cancelSuc = true;
            e.printStackTrace();
        } catch (IOException e) {
            cancelSuc = true;
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
            // The notification is cancelled whether the download succeeded or failed.
            if (funUpdataController != null) {
                funUpdataController.cancelNotification();
            }
            // getPath is checked again here, so noSdCard fires even if the download to the
            // fallback path worked.
            if (getPath().equals("")) {
                if (funUpdataController != null) {
                    funUpdataController.noSdCard();
                }
            }
            if (cancelSuc) {
                if (funUpdataController != null) {
                    funUpdataController.cancelNotification();
                }
            }
        }
    }
}
