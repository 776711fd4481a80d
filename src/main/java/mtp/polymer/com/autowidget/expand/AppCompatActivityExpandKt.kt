/*
 * Saves a bitmap as a quality-100 JPEG in a folder named after the app package at the external
 * storage root, then asks the media scanner to index the file. The return value is the compress
 * result, and an IOException gives false.
 */
package mtp.polymer.com.autowidget.expand

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 保存bitmap到本地
 */
fun AppCompatActivity.saveBitmapToGallery(context: Context, bitmap: Bitmap): Boolean {
    val sdStatus = Environment.getExternalStorageDirectory()
    val path = sdStatus.absolutePath + File.separator + context.packageName
    val fPath = File(path)
    if (!fPath.exists()) {
        fPath.mkdir()
    }
    val name = System.currentTimeMillis().toString() + ".jpg"
    val f = File(fPath, name)
    return try {
        val out = FileOutputStream(f)
        // use closes the stream even if compress throws, and the block's value, the compress
        // success flag, becomes the result.
        val result = out.use {
            val compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            compressed
        }
        val uri: Uri = Uri.fromFile(f)
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
        context.sendBroadcast(intent)
        result
    } catch (e: IOException) {
        e.printStackTrace()
        false
    }
}
