/*
 * Renders one WrStandardFactoryItem as a compact 160 by 72 chip and sends taps to the view model
 * with the constructor's type id and the bound item's id. Unlike the full-width row holder, the
 * selection background sits on the chip's layout itself, and the label only wraps its text. Two
 * separate bindOptional callbacks on the same data update the background and the label.
 */
package cn.taldevan.rma.view.base.tjmd.cdysviewholder

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrStandardFactoryItem
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.base.tjmd.TjmdMarketViewModel

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

//筛选参数  条件数据的子项
class TjmdCdysWrStandardFactoryItemSonViewHolder(private val activity: AppCompatActivity,
                                                 private val viewModel: TjmdMarketViewModel,
                                                 private val dgfactoryitemtypeid: String):BaseViewHolder<WrStandardFactoryItem>(activity) {

    /**
     * Matches the chip's own lparams at the end of the layout, so the two sizes have to change
     * together.
     */
    override val itemSize = intArrayOf(autoSize(160),autoSize(72))

    override fun _FrameLayout.createContentView() {

        apply {

            linearLayout {

                gravity=Gravity.CENTER

                onThrottleFirstClick {

                    // Read on each tap, since the holder can be reused for another item. A null
                    // item or id is sent as "".
                    val dgfactoryitemid=this@TjmdCdysWrStandardFactoryItemSonViewHolder.data.value?.dgfactoryitemid?:""
                    viewModel.setOnRightItemClick(dgfactoryitemtypeid,dgfactoryitemid)

                }

                // The background uses the same test as the other holder: isSelect 0 gives the
                // normal drawable, and any other value or a null item gives the selected one.
                data.bindOptional(context){ item->
                    this@linearLayout.backgroundResource=if (item!=null&&item.isSelect==0){
                        R.drawable.rma_item_normal_bg
                    }else{
                        R.drawable.rma_item_select_bg
                    }
                }

                textView {

                    // Text color uses the same isSelect test as the background above, so isSelect
                    // 2 shows the selected background with blue text. A null item clears the text.
                    data.bindOptional(context){ item->
                        this@textView.text=item?.dgfactoryitemvalue
                        this@textView.setTextColorInt(if (item!=null&&item.isSelect==0){
                            R.color.rma_black_33
                        }else{
                            R.color.rma_blue_color
                        })
                    }

                    // Applied once at build time, not on each bind.
                    setTextSizeAuto(32)
                }.lparams(wrapContent, wrapContent)

            }.lparams(autoSize(160), autoSize(72))

        }

    }

}
