/*
 * Renders one selectable filter item as a centered, fixed-size label whose colors and background
 * show whether it is selected, and reports taps to the shared view model. The holder's data is
 * observed through bindOptional, so the label restyles whenever the item changes.
 */
package cn.taldevan.rma.view.base.tjmd.cdmyviewholder

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrStandardFactoryItem
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.tjmd.TjmdMarketViewModel
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * 工厂分类筛选选择holder，自动识别选中状态的 常量只有 0 未选中，1选中。
 */
class TjmdWarehouseSelectViewHolder(private val activity: AppCompatActivity,
                                    private val viewModel: TjmdMarketViewModel,
                                    private val dgfactoryitemtypeid: String)
    : BaseViewHolder<WrStandardFactoryItem>(activity) {

    override val itemSize = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        linearLayout {
            // Passes this holder's fixed type id together with the current item's id, or an empty
            // string when there is no item.
            onThrottleFirstClick {
                viewModel.setOnRightItemClick(dgfactoryitemtypeid,data.value?.dgfactoryitemid?:"")
            }

            gravity = Gravity.CENTER
            textView {
                gravity = Gravity.CENTER
                data.bindOptional(context) { item ->
                    if (item != null && item.isSelect == 0) {
                        backgroundResource = R.drawable.rma_item_normal_bg
                        setTextColorInt(R.color.rma_black_33)
                    } else {
                        setTextColorInt(R.color.rma_blue_color)
                        backgroundResource = R.drawable.rma_item_select_bg
                    }
                    // A null item leaves the label with no text.
                    text = item?.dgfactoryitemvalue
                }
                setTextSizeAuto(32)
            }.lparams(autoSize(420), autoSize(72)){

            }
        }.lparams(matchParent, autoSize(94)){
        }

    }
}
