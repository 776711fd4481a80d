/*
 * Shows one delivery-goods tile as a fixed-size frame with a centred label bound to the holder's
 * data. Tapping the tile sends the goods id to the shared view model. The label reads each item's
 * isOnClick flag to choose the selected or the normal background and text colour.
 */
package cn.taldevan.rma.view.base.home.yrdz.viewholder

import android.view.Gravity
import androidx.fragment.app.Fragment
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrSpotGroupTradeSumData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.yrdz.YrdzHomeViewModel
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView

/**
 * The fragment must be attached when the holder is built, because its activity is force-unwrapped.
 */
class IndexChartViewHolder(private val baseFragment: Fragment, private val viewModel: YrdzHomeViewModel) :
    BaseViewHolder<WrSpotGroupTradeSumData>(baseFragment.activity!!) {

    // 默认宽高
    override val itemSize: IntArray = intArrayOf(autoSize(120), autoSize(70))

    override fun _FrameLayout.createContentView() {
        linearLayout {
            onThrottleFirstClick {
                // With no bound item the id sent is an empty string, not null.
                viewModel.setSelectSpotGroupTradeSumData(data.value?.deliverygoodsid ?: "")
            }
            gravity = Gravity.CENTER
            // 货物名称
            textView {
                gravity = Gravity.CENTER
                bindOptional(data, context) {
                    text = it?.deliverygoodsname
                    // Only isOnClick equal to 1 counts as selected, so 0, any other value or a
                    // null item gets the normal style.
                    if (it?.isOnClick == 1) {
                        backgroundResource = R.drawable.yrdz_item_select_bg
                        setTextColorInt(R.color.white)
                    } else {
                        backgroundResource = R.drawable.yrdz_item_normal_bg
                        setTextColorInt(R.color.rma_black_33)
                    }
                }
                setTextSizeAuto(29)
                setTextColorInt(R.color.rma_black_33)
            }.lparams(autoSize(99), autoSize(50))
        }.lparams(autoSize(120), autoSize(70))
    }
}
