/*
 * Shows one goods section as a row: a narrow left column with the section image (or a placeholder)
 * and its name, next to a four-column grid of the section's goods. Each part registers through
 * `data.bindOptional`, so the row is refilled whenever the holder's data changes, not only when it
 * is built. The grid's adapter makes a `ClassificationItemViewHolder` for each entry in `dglst`,
 * and gives each one the same fragment and view model. `itemView()` is placed under the row.
 */
package cn.taldevan.rma.view.base.home.yrdz.viewholder

import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.DeliveryGoodsSectionData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.showImage
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView
import cn.taldevan.rma.view.base.home.yrdz.YrdzHomeViewModel
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.SPUtils
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textView

/**
 * `baseFragment.activity!!` throws if the fragment has no activity when the holder is built, so
 * create it only while the fragment is attached.
 */
class ClassificationViewHolder(private val baseFragment: Fragment, private val viewModel: YrdzHomeViewModel) : BaseViewHolder<DeliveryGoodsSectionData>(baseFragment.activity!!) {


    lateinit var recyclerview: RecyclerView

    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            linearLayout {
                lparams(matchParent, wrapContent)
                gravity = Gravity.CENTER_VERTICAL
                verticalLayout {
                    // Width 0 with weight 1 against the grid's weight 4 gives this column one
                    // fifth of the row's width.
                    lparams(0, height = autoSize(180), weight = 1f)
                    gravity = Gravity.CENTER_HORIZONTAL
                    verticalEmptyView()
                    imageView {
                        lparams(matchParent, autoSize(100))
                        data.bindOptional(context) { d ->
                            val imagePath = d?.imagepath
                            // A null section or a null or empty path both show the placeholder.
                            if (imagePath.isNullOrEmpty()) {
                                imageResource = R.mipmap.yrdz_banner_placeholder
                            } else {
                                // the image path starts with a slash and is resolved against the upload host root
                                val url = SPUtils.getInstance().getString("uploadUrl").replace("/upload", "") + d?.imagepath?.substring(1)
                                showImage(url)
                            }
                        }
                    }
                    textView {
                        data.bindOptional(context) { d ->
                            text = d?.sectionname
                        }
                        lparams(wrapContent, wrapContent)
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }
                    verticalEmptyView()
                }
                recyclerview = ankoView({ RecyclerView(it) }, theme = 0) {
                    lparams(0, wrapContent, 4f)
                    layoutManager = LinearLayoutManager(context)
                    itemAnimator = NoAlphaItemAnimator()
                    // Replaces the linear manager set above, so the grid lays out in four vertical
                    // columns.
                    layoutManager = StaggeredGridLayoutManager(4, OrientationHelper.VERTICAL)
                    background = resources.getDrawable(R.color.white)
                }
                // Each new section value gets a fresh adapter, so no holders from the previous
                // section's goods are reused. `toMutableList` hands the adapter a copy of `dglst`,
                // leaving the section's own list untouched.
                data.bindOptional(context) { data ->
                    val baseAdapter = BaseAdapter { _, _ -> ClassificationItemViewHolder(baseFragment, viewModel) }
                    recyclerview.adapter = baseAdapter
                    baseAdapter.setNewData(data?.dglst?.toMutableList())
                }

            }
            itemView()
        }.lparams(matchParent, wrapContent)
    }


}
