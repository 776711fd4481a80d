package cn.taldevan.rma.view.autoWidget.photopicter.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.core.content.FileProvider

import com.blankj.utilcode.util.AppUtils

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Takes a photo with the camera app into a new file of this app; [currentPhotoPath] is that file
 * once an intent has been made.
 */
class ImageCaptureManager(private val context: Context) {

    var currentPhotoPath: String? = null
        private set

    /**
     * The camera intent, writing to a new file. On Android 7 and later the file goes out through
     * the app's file provider, as the update download does.
     */
    fun dispatchTakePictureIntent(): Intent {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        dir.mkdirs()
        val file = File(dir, "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date()) + ".jpg")
        currentPhotoPath = file.absolutePath
        val uri = if (Build.VERSION.SDK_INT >= 24) {
            FileProvider.getUriForFile(context, AppUtils.getAppPackageName() + ".fileProvider", file)
        } else {
            Uri.fromFile(file)
        }
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    /** Opens the camera; the result comes back to [activity] under [requestCode]. */
    fun take(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(dispatchTakePictureIntent(), requestCode)
    }

    /** Tells the media scanner about the photo just taken. */
    fun galleryAddPic() {
        val path = currentPhotoPath ?: return
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(path))))
    }
}
