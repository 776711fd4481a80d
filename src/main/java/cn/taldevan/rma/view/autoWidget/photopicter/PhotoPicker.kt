/*
 * Gathers the picker's options into a Bundle under string keys, then starts PhotoPickerActivity
 * with them for a result. The keys must match the ones the activity reads. An option that was
 * never set is simply absent from the extras.
 */
package cn.taldevan.rma.view.autoWidget.photopicter

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

/**
 * Starts PhotoPickerActivity; the chosen paths come back to the fragment's onActivityResult under
 * [REQUEST_CODE], in the "SELECTED_PHOTOS" extra.
 */
object PhotoPicker {
    /**
     * Compare this with requestCode in onActivityResult to tell this result from others.
     */
    const val REQUEST_CODE = 233

    fun builder() = PhotoPickerBuilder()

    class PhotoPickerBuilder {
        // The builder can call start again with the same extras.
        private val extras = Bundle()

        fun setPhotoCount(photoCount: Int) = apply { extras.putInt("MAX_COUNT", photoCount) }

        fun setShowCamera(showCamera: Boolean) = apply { extras.putBoolean("SHOW_CAMERA", showCamera) }

        fun setPreviewEnabled(previewEnabled: Boolean) = apply { extras.putBoolean("PREVIEW_ENABLED", previewEnabled) }

        // These paths arrive under ORIGINAL_PHOTOS, as the photos already chosen.
        fun setSelected(selected: ArrayList<String>) = apply { extras.putStringArrayList("ORIGINAL_PHOTOS", selected) }

        fun start(context: Context, fragment: Fragment) {
            // startActivityForResult is called on the fragment, not its activity, so the result
            // comes back to the fragment.
            fragment.startActivityForResult(Intent(context, PhotoPickerActivity::class.java).putExtras(extras), REQUEST_CODE)
        }
    }
}
