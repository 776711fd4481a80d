/*
 * Builds one list row for an item with a title, a publish date, an optional cover image and a thin
 * divider, using the Anko layout DSL. Each text and image view registers a bindOptional callback
 * on the holder's data, so its content follows whatever item is currently bound. Tapping anywhere
 * on the row opens InformationDetailsActivity with the current item.
 */
package cn.taldevan.rma.view.base.home.yrdz.viewholder

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import androidx.fragment.app.Fragment
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.SiteColumnDetailData
import cn.taldevan.rma.global.toShowTime3
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.showImage
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.home.InformationDetailsActivity
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView
import cn.taldevan.rma.view.base.home.yrdz.YrdzHomeViewModel
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class YrdzInformationViewHolder (private val baseFragment: Fragment, private val viewModel: YrdzHomeViewModel) :
    BaseViewHolder<SiteColumnDetailData>(baseFragment.context!!) {

    /**
     * A height of 161 is the 160-unit content row plus the 1-unit divider, and matches the outer
     * layout's lparams below.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, autoSize(161))

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            onThrottleFirstClick {
                val intent = Intent()
                // data.value is read only when the row is tapped, so the item sent under "data" is
                // the one bound at that moment.
                intent.putExtra("data", data.value)
                intent.setClass(context, InformationDetailsActivity::class.java)
                ActivityUtils.startActivity(intent)
            }

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                verticalLayout {
                    textView {
                        maxLines = 2
                        ellipsize = TextUtils.TruncateAt.END
                        data.bindOptional(context) {
                            // The item may be null, and setText(null) then leaves the title empty.
                            setText(it?.title)
                        }
                        textSizeAuto = 29
                        textColorInt = R.color.rma_black_33
                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = autoSize(20)
                        marginStart = autoSize(36)
                        topMargin = autoSize(20)
                    }

                    verticalEmptyView()

                    textView {
                        data.bindOptional(context) {
                            // The date is formatted with the "yyyy-MM-dd" pattern; a missing
                            // publishdate gives null and an empty date line.
                            setText(it?.publishdate?.toShowTime3("yyyy-MM-dd"))
                        }
                        textSizeAuto = 24
                        textColorInt = R.color.rma_gray_color
                    }.lparams(wrapContent, wrapContent) {
                        bottomMargin = autoSize(20)
                        marginStart = autoSize(36)
                    }
                }.lparams(0, autoSize(160)){
                    weight=1f
                }

                imageView {
                    data.bindOptional(context) {
                        // showImage is called only for a non-null, non-empty cover path.
                        if (it?.coverimage?.isNotEmpty() == true) {
                            // Cover image paths are relative to the host part of the upload URL
                            val imgHead: String = SPUtils.getInstance().getString("uploadUrl")
                                .replace("/upload", "")
                            // For example, an uploadUrl of base + "/upload/" becomes base + "/",
                            // and a cover path "/a.jpg" loses its first character, which gives
                            // base + "/a.jpg".
                            showImage(imgHead+it.coverimage.substring(1))
                        }

                    }

                }.lparams(autoSize(200), autoSize(140)) {
                    marginEnd = autoSize(20)
                }
            }.lparams(matchParent, autoSize(160))

            view {
                // This 1-unit-high view is the divider under the row.
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(matchParent, autoSize(1))
        }.lparams(matchParent, autoSize(161))
    }

}
