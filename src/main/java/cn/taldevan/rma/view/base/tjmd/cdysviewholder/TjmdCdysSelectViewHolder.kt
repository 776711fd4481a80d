/*
 * Renders one WrStandardFactoryItem as a centered, full-width row holding a fixed-size label, and
 * passes taps to the view model. The click handler reads the holder's current data when tapped.
 * The label's background, color and text are set in a bindOptional callback on that same data, so
 * the tap and the styling both follow whichever item the holder has.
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
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

//筛选参数  条件数据
class TjmdCdysSelectViewHolder(private val activity: AppCompatActivity,
                               private val viewModel: TjmdMarketViewModel,
                               private val dgfactoryitemtypeid: String) :BaseViewHolder<WrStandardFactoryItem>(activity) {

    /**
     * Width fills the parent and height wraps, so the 94-unit row height set below decides how
     * tall each item is.
     */
    override val itemSize = intArrayOf(matchParent,wrapContent)

    override fun _FrameLayout.createContentView() {

        apply {

            linearLayout {

                gravity=Gravity.CENTER

                onThrottleFirstClick {

                    // Read at tap time rather than at build time, because the holder can be
                    // rebound to other items. A missing item or id becomes "" and is still sent.
                    val dgfactoryitemid=this@TjmdCdysSelectViewHolder.data.value?.dgfactoryitemid?:""
                    // The type id comes from the constructor, so every row built by this holder
                    // sends the same type id with its own item id.
                    viewModel.setOnRightItemClick(dgfactoryitemtypeid,dgfactoryitemid)

                }

                textView {

                    gravity=Gravity.CENTER

                    // Only isSelect equal to 0 gives the normal background and rma_black_33 text.
                    // Any other value, and also a null item, gets the selected look: for example,
                    // isSelect 1 gives rma_item_select_bg with rma_blue_color.
                    data.bindOptional(context){ item->

                        this@textView.backgroundResource=if (item!=null&&item.isSelect==0){
                            R.drawable.rma_item_normal_bg
                        }else{
                            R.drawable.rma_item_select_bg
                        }
                        this@textView.setTextColorInt(if (item!=null&&item.isSelect==0){
                            R.color.rma_black_33
                        }else{
                            R.color.rma_blue_color
                        })
                        // A null item clears the label text.
                        this@textView.text=item?.dgfactoryitemvalue
                    }

                    // Text size is set once when the view is built, not on each bind.
                    setTextSizeAuto(32)
                }.lparams(autoSize(420),autoSize(72))



            }.lparams(matchParent, autoSize(94))

        }


    }

}
