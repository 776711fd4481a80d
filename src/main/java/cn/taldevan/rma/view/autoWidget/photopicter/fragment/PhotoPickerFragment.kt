package cn.taldevan.rma.view.autoWidget.photopicter.fragment

import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.view.autoWidget.photopicter.PhotoPickerActivity
import cn.taldevan.rma.view.autoWidget.photopicter.adapter.Photo
import cn.taldevan.rma.view.autoWidget.photopicter.adapter.PhotoGridAdapter

/**
 * The grid of the device's photos, newest first. With preview enabled, tapping a photo opens it
 * in an ImagePagerFragment of the picker activity. The grid has no camera cell (the picker asks
 * for none) and the activity enforces the photo count.
 */
class PhotoPickerFragment : Fragment() {

    companion object {
        fun newInstance(
            showCamera: Boolean,
            showGif: Boolean,
            previewEnable: Boolean,
            column: Int,
            maxCount: Int,
            originalPhotos: ArrayList<String>?
        ): PhotoPickerFragment = PhotoPickerFragment().apply {
            arguments = Bundle().apply {
                putBoolean("gif", showGif)
                putBoolean("PREVIEW_ENABLED", previewEnable)
                putInt("column", column)
                putStringArrayList("origin", originalPhotos)
            }
        }
    }

    /** Made on first use, so the activity can set its check listener before the grid is shown. */
    val photoGridAdapter: PhotoGridAdapter by lazy {
        PhotoGridAdapter(column, arguments?.getStringArrayList("origin"))
    }

    private val column: Int by lazy { arguments?.getInt("column", 3) ?: 3 }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (arguments?.getBoolean("PREVIEW_ENABLED", true) != false) {
            photoGridAdapter.onPhotoClick = { position ->
                val paths = photoGridAdapter.photos.map { it.path }
                (activity as? PhotoPickerActivity)?.addImagePagerFragment(ImagePagerFragment.newInstance(paths, position))
            }
        }
        loadPhotos(arguments?.getBoolean("gif") ?: false)
        return RecyclerView(requireContext()).apply {
            layoutManager = GridLayoutManager(context, column)
            adapter = photoGridAdapter
        }
    }

    /** Reads the photo list off the main thread and hands it to the grid. */
    private fun loadPhotos(showGif: Boolean) {
        val resolver = requireContext().contentResolver
        Thread {
            val photos = ArrayList<Photo>()
            val selection = if (showGif) null else "${MediaStore.Images.Media.MIME_TYPE} != ?"
            val args = if (showGif) null else arrayOf("image/gif")
            resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA),
                selection, args, "${MediaStore.Images.Media.DATE_ADDED} DESC"
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    cursor.getString(1)?.let { photos.add(Photo(cursor.getLong(0), it)) }
                }
            }
            activity?.runOnUiThread { photoGridAdapter.setPhotos(photos) }
        }.start()
    }
}
