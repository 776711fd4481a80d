/*
 * Holds two lists: photos, the rows in grid order, and selectedPhotos, the chosen paths, matched
 * by path rather than by position. Views are built in code, with cells sized from the screen
 * width. Binding reads each row's selection state and wires both tap targets to toggle, which asks
 * the check listener and then edits selectedPhotos. Every toggle redraws its cell, so a refused
 * change returns the check box to its stored state.
 */
package cn.taldevan.rma.view.autoWidget.photopicter.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.io.File

/**
 * id is the media row id, and path is the file that is loaded and matched against the selection.
 */
class Photo(val id: Long, val path: String)

/**
 * Asked before a photo is checked or cleared, with the count the selection would then have;
 * answering false leaves the photo as it was.
 */
fun interface OnItemCheckListener {
    fun onItemCheck(position: Int, photo: Photo, selectedItemCount: Int): Boolean
}

/**
 * The grid of the photo picker: square thumbnails, each with a check box. Tapping a thumbnail
 * calls [onPhotoClick]; without it the tap checks the photo like its box does.
 */
class PhotoGridAdapter(private val column: Int, originalPhotos: List<String>?) :
    RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder>() {

    val photos = ArrayList<Photo>()
    /**
     * Starts from originalPhotos, so those paths show as checked once rows with the same paths
     * load.
     */
    val selectedPhotos: MutableList<String> = ArrayList(originalPhotos ?: emptyList())
    /**
     * Returns a fresh copy on each read, so later taps do not change a list a caller already
     * holds.
     */
    val selectedPhotoPaths: ArrayList<String>
        get() = ArrayList(selectedPhotos)

    var onPhotoClick: ((Int) -> Unit)? = null
    private var onItemCheckListener: OnItemCheckListener? = null

    fun setOnItemCheckListener(listener: OnItemCheckListener) {
        onItemCheckListener = listener
    }

    fun setPhotos(list: List<Photo>) {
        photos.clear()
        photos.addAll(list)
        notifyDataSetChanged()
    }

    class PhotoViewHolder(val root: FrameLayout, val image: ImageView, val check: CheckBox) : RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        /**
         * Cells use the screen width, not the parent's width; for example, 1080 px over 3 columns
         * gives 360 px squares.
         */
        val size = parent.resources.displayMetrics.widthPixels / column
        val root = FrameLayout(parent.context).apply { layoutParams = ViewGroup.LayoutParams(size, size) }
        val image = ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        root.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val check = CheckBox(parent.context)
        root.addView(check, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        return PhotoViewHolder(root, image, check)
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val photo = photos[position]
        Glide.with(holder.image).load(File(photo.path)).centerCrop().into(holder.image)
        holder.check.isChecked = selectedPhotos.contains(photo.path)
        // The position is read at tap time, so the handler follows the row if it has moved since
        // binding; listeners are set again on each bind because holders are reused.
        holder.check.setOnClickListener { toggle(holder.adapterPosition) }
        holder.image.setOnClickListener {
            val click = onPhotoClick
            // When onPhotoClick is set, a tap on the image only calls it and leaves the selection
            // alone.
            if (click != null) click(holder.adapterPosition) else toggle(holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int = photos.size

    private fun toggle(position: Int) {
        // A tap on a row that no longer exists returns here; RecyclerView.NO_POSITION is -1.
        val photo = photos.getOrNull(position) ?: return
        val selected = selectedPhotos.contains(photo.path)
        // This is the count after the change: with 2 chosen, checking this photo gives 3 and
        // clearing it gives 1.
        val count = selectedPhotos.size + if (selected) -1 else 1
        // No listener counts as yes; only an explicit false blocks the change.
        if (onItemCheckListener?.onItemCheck(position, photo, count) != false) {
            if (selected) selectedPhotos.remove(photo.path) else selectedPhotos.add(photo.path)
        }
        // This runs even when the change is refused, so the check box, which CheckBox already
        // flipped on click, is rebound to the stored state.
        notifyItemChanged(position)
    }
}
