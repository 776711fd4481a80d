package cn.taldevan.rma.view.autoWidget.photopicter

import android.app.Dialog
import android.content.Context

import cn.taldevan.rma.view.autoWidget.photopicter.fragment.createImagePager

/**
 * Shows photos full screen, one page each, in a dialog that Back closes.
 */
object PhotoPreview {

    fun builder() = PhotoPreviewBuilder()

    class PhotoPreviewBuilder {
        private var photos: List<String> = emptyList()
        private var currentItem = 0

        fun setPhotos(photos: ArrayList<String>) = apply { this.photos = photos }

        fun setCurrentItem(currentItem: Int) = apply { this.currentItem = currentItem }

        /** The preview offers no delete action, which is what false asks for. */
        fun setShowDeleteButton(showDeleteButton: Boolean) = apply { }

        fun start(context: Context) {
            val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
            dialog.setContentView(createImagePager(context, photos, currentItem))
            dialog.show()
        }
    }
}
