/*
 * Builds one row of a selectable list of goods groups. The row shows a check icon and a label from
 * the bound GoodsGroupData. A tap sends that group's id to ModifyViewModel, which decides what
 * happens next. The icon and label come from the item's fields through bindOptional, so the holder
 * itself keeps no state.
 */
package cn.taldevan.rma.view.base.home.commodity.modify

import android.view.Gravity
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.GoodsGroupData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.base.future.trade.itemView

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

//中级商品
class SelectMiddleGoodsViewHolder(private val activty: AppCompatActivity, private val viewModel: ModifyViewModel) : BaseViewHolder<GoodsGroupData>(activty) {
    override val itemSize = intArrayOf(matchParent, wrapContent)
    override fun _FrameLayout.createContentView() {
        val layout = verticalLayout {
            linearLayout {
                background =  resources.getDrawable(R.color.white)
                 onThrottleFirstClick {
                     // Sends an empty string when no item is bound or its goodsgroupid is null.
                     viewModel.setOnMiddleGoodsNameItemClick(data.value?.goodsgroupid.orEmpty())

                 }
                gravity = Gravity.CENTER_VERTICAL
                imageView {
                    data.bindOptional(context){
                        // isClick 0 shows the normal icon and 1 shows the selected one. Any other
                        // value, or a null item, leaves the icon as it was.
                        if(it?.isClick==0) {
                            imageResource = R.mipmap.yrdz_delivery_normal_icon
                        }else if (it?.isClick==1){
                            imageResource = R.mipmap.yrdz_delivery_select_icon
                        }
                    }
                    // Icon shown before anything else sets one.
                    imageResource = R.mipmap.yrdz_delivery_normal_icon
                }.lparams(43.autoSize(), 43.autoSize()) {
                    marginStart = 36.autoSize()

                }
                textView {
                    data.bindOptional(context){
                        // For example, goodsgroupname "Rice" and enumdicname "Bulk" give
                        // "Rice(Bulk)".
                        text = "${it?.goodsgroupname}(${it?.enumdicname})"
                    }
                    textSizeAuto = 29
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 36.autoSize()
                }
            }.lparams(matchParent, 80.autoSize())
            itemView()
        }
        // Makes the vertical layout fill the row's width and take only the height of its 80-unit
        // bar and itemView().
        layout.layoutParams= FrameLayout.LayoutParams(matchParent,wrapContent)

    }
}
