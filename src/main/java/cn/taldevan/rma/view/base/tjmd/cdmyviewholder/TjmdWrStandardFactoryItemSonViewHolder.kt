/*
 * Draws one selectable factory tile in the area's nested grid. The tile is a fixed auto-sized cell
 * whose background and text colour follow the bound item's isSelect flag. A tap sends the type id
 * given at construction, plus the tile's own item id, to the shared view model.
 */
package cn.taldevan.rma.view.base.tjmd.cdmyviewholder

import android.view.Gravity
import android.widget.TextView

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
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 *
 * 管理区域列表子item ViewHolder  管理区域中的厂家信息的
 */
class TjmdWrStandardFactoryItemSonViewHolder constructor(
    private val activity: AppCompatActivity,
    private val viewModel: TjmdMarketViewModel,
    private val dgfactoryitemtypeid : String
) : BaseViewHolder<WrStandardFactoryItem>(activity) {


    /**
     *
     * 区域大小
     */
    override val itemSize = intArrayOf(autoSize(210), autoSize(80))


    override fun _FrameLayout.createContentView() {
        // The 210x80 column holds a 210x72 row, so 8 autoSize units at the bottom of each cell
        // stay outside the row background and act as a gap between grid rows.
        verticalLayout {
            //厂家item
            linearLayout {
                // The item id is read from data at tap time, not at build time. With no item
                // bound, an empty id is sent with the type id.
                onThrottleFirstClick {
                    viewModel.setOnRightItemClick(
                        dgfactoryitemtypeid,
                        data.value?.dgfactoryitemid ?: ""
                    )
                }
                gravity = Gravity.CENTER
                // Only an isSelect of 0 gives the normal background. Any other value gives the
                // highlighted one, for example 1 or 2. A null item also gives the highlight,
                // because null == 0 is false.
                data.bindOptional(context) { value: WrStandardFactoryItem? ->
                    if (value?.isSelect == 0) {
                        backgroundResource = R.drawable.rma_item_normal_bg
                    } else {
                        //标签选中状态-高亮
                        backgroundResource = R.drawable.rma_item_select_bg
                    }
                }
                textView {
                    gravity = Gravity.CENTER
                    setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                    data.bindOptional(context) { value: WrStandardFactoryItem? ->
                        text = value?.dgfactoryitemvalue
                        // This uses the same rule as the background, rma_black_33 only for an
                        // isSelect of 0, so the text colour and background always agree.
                        setTextColorInt(
                            if (value?.isSelect == 0) {
                                R.color.rma_black_33
                            } else {
                                //标签选中状态-高亮
                                R.color.rma_blue_color
                            }
                        )
                    }
                    setTextSizeAuto(32)
                }.lparams(width = autoSize(210), height = wrapContent)
            }.lparams(width = autoSize(210), height = autoSize(72))
        }.lparams(width = autoSize(210), height = autoSize(80))
    }
}
