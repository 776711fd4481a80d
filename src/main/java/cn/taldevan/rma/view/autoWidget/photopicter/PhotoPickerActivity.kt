/*
 * Builds a photo-picking screen. onCreate reads the options from the launching intent, lays out a
 * top bar with a done button above a container, and puts a grid fragment into that container. The
 * grid adapter's check listener enforces maxCount and keeps the done label's count and enabled
 * state in step with the selection. addImagePagerFragment swaps a pager fragment into the same
 * container on the back stack, and onBackPressed pops it to return to the grid. The done button
 * sends the selected paths back as a RESULT_OK intent and finishes; if the grid has no selection,
 * it sends the pager's current path instead.
 */
package cn.taldevan.rma.view.autoWidget.photopicter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTextButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.photopicter.fragment.ImagePagerFragment
import cn.taldevan.rma.view.autoWidget.photopicter.fragment.PhotoPickerFragment

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout

class PhotoPickerActivity : AppCompatActivity() {
    /**
     * Paths preselected by the caller. This is null when the intent has no ORIGINAL_PHOTOS extra,
     * which leaves the done text disabled at start.
     */
    private var originalPhotos: ArrayList<String>? = null
    private var pickerFragment: PhotoPickerFragment? = null
    private var imagePagerFragment: ImagePagerFragment? = null

    /**
     * Set once menuText is assigned in onCreate. updateTitleDoneItem checks it so that it never
     * reads the lateinit field before assignment.
     */
    private var menuIsInflated: Boolean = false

    /**
     * Default cap, replaced by the MAX_COUNT extra in onCreate.
     */
    private var maxCount = 9
    var isShowGif: Boolean = false

    private lateinit var menuText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val showCamera = intent.getBooleanExtra("SHOW_CAMERA", true)
        val showGif = intent.getBooleanExtra("SHOW_GIF", false)
        val enablePreview = intent.getBooleanExtra("PREVIEW_ENABLED", true)

        this.isShowGif = showGif

        maxCount = intent.getIntExtra("MAX_COUNT", 9)
        originalPhotos = intent.getStringArrayListExtra("ORIGINAL_PHOTOS")

        verticalLayout {
            ankoView({ QMUITopBar(it) }, 0) {
                // bottom line of the top bar
                val baseline = View(context)
                baseline.background = baseline.resources.getDrawable(R.color.main_title_bg_color)
                addView(baseline, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })

                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)

                commonLeftButton()
                commonTitle {
                    textResource = R.string.__picker_title
                }

                val rightText = this.resources.getString(R.string.__picker_done)
                commonTextButton(rightText) {
                    val intent = Intent()

                    // Grid selection comes first. The pager's current path is used only when the
                    // grid has nothing selected and the pager is resumed.
                    var selectedPhotos: ArrayList<String>? = null
                    if (pickerFragment != null) {
                        selectedPhotos = pickerFragment!!.photoGridAdapter.selectedPhotoPaths
                    }
                    if (selectedPhotos!!.size <= 0 && imagePagerFragment != null && imagePagerFragment!!.isResumed) {
                        selectedPhotos = imagePagerFragment!!.currentPath
                    }

                    // With an empty or null result the activity stays open and no result is set.
                    if (selectedPhotos != null && selectedPhotos.size > 0) {
                        intent.putStringArrayListExtra("SELECTED_PHOTOS", selectedPhotos)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }

                // The button added by commonTextButton is found by id. It starts enabled only when
                // photos were preselected; for example, 3 originals with maxCount 9 format the
                // label with 3 and 9.
                menuText = this.findViewById<TextView>(R.id.top_bar_right_text)!!
                menuIsInflated = true
                if (originalPhotos == null || originalPhotos!!.size <= 0) {
                    menuText.isEnabled = false
                } else {
                    menuText.isEnabled = true
                    menuText.text = this.resources.getString(R.string.__picker_done_with_count, originalPhotos!!.size, maxCount)
                }
            }
            frameLayout {
                id = R.id.container
            }.lparams(matchParent, 0, 1.0f)
        }

        val column = intent.getIntExtra("column", 3)

        // Looking up by tag reuses a fragment the manager already holds, for example after
        // recreation, instead of adding a second one.
        pickerFragment = supportFragmentManager.findFragmentByTag("tag") as? PhotoPickerFragment
        if (pickerFragment == null) {
            pickerFragment =
                    PhotoPickerFragment.newInstance(false, showGif, enablePreview, column, maxCount, originalPhotos)
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, pickerFragment!!, "tag")
                    .commit()
            // Runs the commit now, so the fragment's transaction is done before its
            // photoGridAdapter is used below.
            supportFragmentManager.executePendingTransactions()
        }

        // Runs on each check with the new selected count. The listener returns false only when
        // that count exceeds maxCount.
        pickerFragment!!.photoGridAdapter.setOnItemCheckListener { position, photo, selectedItemCount ->
            menuText.isEnabled = selectedItemCount > 0
            // Single-select mode: tapping a photo that is not already selected clears the old
            // selection first, so the new check replaces it. This branch skips the count check.
            if (maxCount <= 1) {
                val photos = pickerFragment!!.photoGridAdapter.selectedPhotos
                if (!photos.contains(photo.path)) {
                    photos.clear()
                    pickerFragment!!.photoGridAdapter.notifyDataSetChanged()
                }
                return@setOnItemCheckListener true
            }

            // For example, maxCount 9 and a tenth check gives 10 > 9, so a tip is shown and false
            // is returned.
            if (selectedItemCount > maxCount) {
                Toast.makeText(
                        activity,
                        resources.getString(R.string.__picker_over_max_count_tips, maxCount),
                        Toast.LENGTH_LONG
                ).show()
                return@setOnItemCheckListener false
            }

            if (maxCount > 1) {
                // The label is formatted with the current count and maxCount, for example 4 and 9.
                menuText.text = resources
                        .getString(
                                R.string.__picker_done_with_count,
                                selectedItemCount, maxCount
                        )
            } else {
                menuText.text = resources.getString(R.string.__picker_done)
            }

            true
        }
    }

    /**
     * A named reference to this activity, used as the Toast context inside the listener.
     */
    val activity: PhotoPickerActivity
        get() = this@PhotoPickerActivity


    /**
     * Refreshes the done label outside the listener path. When the grid is resumed, it recomputes
     * the label from the grid's selected count, treating null as 0. When the pager is resumed
     * instead, it only enables the button.
     */
    fun updateTitleDoneItem() {
        if (menuIsInflated) {
            if (pickerFragment != null && pickerFragment!!.isResumed) {
                val count = pickerFragment!!.photoGridAdapter.selectedPhotos?.size ?: 0
                menuText.isEnabled = count > 0

                if (maxCount > 1) {
                    menuText.text = resources.getString(R.string.__picker_done_with_count, count, maxCount)
                } else {
                    menuText.text = resources.getString(R.string.__picker_done)
                }
            } else if (imagePagerFragment != null && imagePagerFragment!!.isResumed) {
                menuText.isEnabled = true
            }
        }
    }

    override fun onBackPressed() {
        // While the pager is visible, back returns to the grid by popping the entry that
        // addImagePagerFragment pushed. If the stack is empty, the press does nothing.
        if (imagePagerFragment != null && imagePagerFragment!!.isVisible) {
            val fragmentManager = supportFragmentManager
            if (fragmentManager.backStackEntryCount > 0) {
                fragmentManager.popBackStack()
            }
        } else {
            super.onBackPressed()
        }
    }

    fun addImagePagerFragment(imagePagerFragment: ImagePagerFragment) {
        // The reference is kept so the done button and updateTitleDoneItem can check the pager's
        // state.
        this.imagePagerFragment = imagePagerFragment
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, this.imagePagerFragment!!)
                .addToBackStack(null)
                .commit()
    }

}
