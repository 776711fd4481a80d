/*
 * Keeps the paths and starting page in the fragment's arguments and builds the view with
 * createImagePager, the same function PhotoPreview shows in a dialog. The pager returned is kept
 * so currentPath can read its page. Pages are plain ImageViews that the adapter creates and
 * removes as the ViewPager asks, each loaded from a file with Glide.
 */
package cn.taldevan.rma.view.autoWidget.photopicter.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide

import java.io.File

/**
 * Shows photos full size, one page each, starting at the given one.
 */
class ImagePagerFragment : Fragment() {

    companion object {
        /**
         * The paths are copied into a new ArrayList so they can be stored in the Bundle.
         */
        fun newInstance(paths: List<String>, currentItem: Int): ImagePagerFragment = ImagePagerFragment().apply {
            arguments = Bundle().apply {
                putStringArrayList("PATHS", ArrayList(paths))
                putInt("ARG_CURRENT_ITEM", currentItem)
            }
        }
    }

    /**
     * Read once from the arguments; missing arguments give an empty pager.
     */
    private val paths: List<String> by lazy { arguments?.getStringArrayList("PATHS") ?: arrayListOf() }
    /**
     * This stays null until onCreateView runs, which makes currentPath empty.
     */
    private var pager: ViewPager? = null

    /** The photo on screen, as a list of one (empty before the pages exist). */
    val currentPath: ArrayList<String>
        get() = ArrayList<String>().apply { paths.getOrNull(pager?.currentItem ?: -1)?.let { add(it) } }

    /**
     * pager is set before the view is returned, so currentPath works as soon as the pages exist.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createImagePager(requireContext(), paths, arguments?.getInt("ARG_CURRENT_ITEM") ?: 0).also { pager = it }
}

/**
 * A black pager of the photos at [paths], opened at [currentItem] (kept within the list).
 */
internal fun createImagePager(context: Context, paths: List<String>, currentItem: Int): ViewPager =
    ViewPager(context).apply {
        setBackgroundColor(Color.BLACK)
        adapter = object : PagerAdapter() {
            override fun getCount(): Int = paths.size

            // The ImageView itself is each page's key object, so an identity check is enough.
            override fun isViewFromObject(view: View, item: Any): Boolean = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                // fitCenter scales the photo to fit the page, keeping all of it visible.
                Glide.with(image).load(File(paths[position])).fitCenter().into(image)
                container.addView(image, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        // Example: currentItem 7 with 3 paths opens page 2; with no paths it asks for 0. false
        // skips the scroll animation.
        setCurrentItem(currentItem.coerceIn(0, maxOf(paths.size - 1, 0)), false)
    }
