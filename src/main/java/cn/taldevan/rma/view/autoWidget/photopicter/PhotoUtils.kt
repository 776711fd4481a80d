/*
 * Handles photo tasks for screens: it saves a bitmap as a JPEG under external storage and tells
 * the media scanner, opens PhotoPreview on a list of image paths, and starts PhotoPicker once
 * storage and camera permissions are requested. The picker is launched through a view-less
 * HolderFragment added to the activity, which holds the result callback. If the permissions are
 * denied, a warning dialog is shown instead.
 */
package cn.taldevan.rma.view.autoWidget.photopicter

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.toArrayList
import com.tbruyelle.rxpermissions2.RxPermissions
import mtp.polymer.com.autowidget.dialog.createWarningDialog
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class PhotoUtils {

    /**
     * onSavePath gets the saved path only when the write succeeds; on any IO failure the stack
     * trace is printed and the callback is never invoked.
     */
    fun saveBitmap(context: Context, bitmap: Bitmap, onSavePath: (String) -> Unit) {
        // The target folder sits under the external storage root and is named after the package;
        // if mkdirs fails, the stream below throws FileNotFoundException and the save is
        // abandoned.
        val bitmapFile = File(Environment.getExternalStorageDirectory().absolutePath, context.packageName)
        if (!bitmapFile.exists()) {
            bitmapFile.mkdirs()
        }
        val fileTime = System.currentTimeMillis();
        val format = "yyyy-MM-dd HH-mm-ss"
        // The name carries the time down to the second, so two saves within the same second get
        // the same name and the second write replaces the first.
        val dateFormat = SimpleDateFormat(format).format(Date(fileTime)) + ".jpg"
        val file = File(bitmapFile, dateFormat)
        var out: FileOutputStream? = null
        try {
            out = FileOutputStream(file)
            // Quality 100 is the JPEG maximum; JPEG cannot store an alpha channel, so any
            // transparency in the bitmap is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            // 发送广播，通知刷新图库的显示

            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(file.path))))

            onSavePath(file.path);
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Closing happens in finally, so the stream is released even when compress or flush
            // throws.
            if (out != null) {
                try {
                    out.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }

        }
    }

    /******************* 开始查看图片 ***********************/
    /**
     * 查看图片
     * @param activity
     * @param currentImage
     * @param images
     */
    fun showImageViewer(activity: AppCompatActivity, currentImage: Int, images: List<String>) {
        PhotoPreview.builder()
                .setPhotos(images.toArrayList())
                .setCurrentItem(currentImage)
                .setShowDeleteButton(false)
                .start(activity)
    }


    /**
     * 申请权限后打开图片选择
     *
     * @param activity       上下文
     * @param imageCount     可选择的图片数量
     * @param selectedList   已选择的图片集合
     * @param onPickerAction 选择完成的回调
     */
    fun showPicker(activity: AppCompatActivity, imageCount: Int = 1, selectedList: List<String>? = null,
                   onPickerAction: (List<String>) -> Unit) {
        // request emits true only when both permissions are granted, and the picker opens only in
        // that case.
        val rxPermissions = RxPermissions(activity)
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA).subscribe { granted ->
            if (granted) {
                startPickerActivity(activity, imageCount, selectedList, onPickerAction)
            } else {
                showPermissionError(activity)
            }
        }
    }


    /**
     * 选择图片: the same picker as showPicker, for [imageCount] images.
     */
    fun showImageSelectSk(activity: AppCompatActivity, imageCount: Int, onPickerAction: (List<String>) -> Unit) {
        showPicker(activity, imageCount, null, onPickerAction)
    }

    /************* 从本地获取图片开始 ******************/
    private fun startPickerActivity(activity: AppCompatActivity, imageCount: Int, selectedList: List<String>?,
                                    onPickerAction: (List<String>) -> Unit) {
        // The picker is started with this fragment as its target, and commit only schedules the
        // transaction, so the two callbacks set below are in place before the fragment attaches.
        val holderFragment = HolderFragment()
        activity.supportFragmentManager.beginTransaction().add(holderFragment, "TAG_PICKER_FRAGMENT").commit()

        holderFragment.onPickerAction = onPickerAction
        holderFragment.onAttachAction = {
            PhotoPicker.builder()
                    .setSelected(ArrayList<String>().apply { selectedList?.let(::addAll) })
                    .setPhotoCount(imageCount)
                    .setShowCamera(true)
                    .setPreviewEnabled(false)
                    .start(activity, holderFragment)
        }
    }

    /**
     * 存储的权限没有授权
     *
     * @param activity 上下文
     */
    private fun showPermissionError(activity: AppCompatActivity) {
        val mWarningDialog = activity.createWarningDialog {
            setTitle(activity.resources.getString(R.string.hint))
            setMessage(activity.resources.getString(R.string.no_storage_permission))
            addAction(activity.resources.getString(R.string.cancle)) { dialog, _ -> dialog.dismiss() }
            addAction(activity.resources.getString(R.string.go_setting)) { dialog, _ -> dialog.dismiss() }
        }
        mWarningDialog.show()
    }

}
/************* 从本地获取图片结束 ******************/
