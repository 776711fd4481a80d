/*
 * Renders one GoodsInfo item as a fixed-size cell showing its centered goods name, and opens
 * SwapsBusinessHallActivity when the cell is clicked. The click handler reads the currently bound
 * item from data and matches it against the shared quote list in GlobalDataCollection by goods id.
 * It passes the id, the upper-cased code and any matching quote entry to the activity in the
 * intent. GlobalDataCollection.instance must be set before a click, because it is dereferenced
 * with !!.
 */
package cn.taldevan.rma.view.base.home.tjmd

import android.content.Intent
import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.QuoteGoodsListData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.yrdzpurchase.swaps.business.SwapsBusinessHallActivity

import com.blankj.utilcode.util.ActivityUtils

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView

class TjmdHomeSonViewHolder(private val activity: AppCompatActivity, private val viewModel: TjmdHomeViewModel) : BaseViewHolder<GoodsInfo>(activity) {

    /**
     * Cell size is 300 by 100 before autoSize scaling, the same as the outer layout params at the
     * end of createContentView.
     */
    override val itemSize = intArrayOf(300.autoSize(), 100.autoSize())

    override fun _FrameLayout.createContentView() {
        linearLayout {
            gravity = Gravity.CENTER
            onThrottleFirstClick {
                val quoteGoodsListDataArrayList = GlobalDataCollection.instance!!.quoteGoodsListDataArrayList

                val intent = Intent()
                // Calling toString on a nullable id gives the text "null" when no item is bound,
                // so this extra is always present.
                intent.putExtra("goodsId",data.value?.goodsid.toString())

                intent.putExtra("goodsCode",data.value?.goodscode?.toUpperCase())

                // first quote entry whose goods id matches this item
                val quoteGoodsListData: QuoteGoodsListData? = quoteGoodsListDataArrayList?.find {
                    // Both sides are compared as strings, using the same toString conversion as
                    // the goodsId extra.
                    data.value?.goodsid.toString() == it?.goodsid
                }
                // When no quote entry matches, the extra is null.
                intent.putExtra("quoteGoodsListData",quoteGoodsListData)

                intent.setClass(context, SwapsBusinessHallActivity::class.java)
                ActivityUtils.startActivity(intent)
            }
            textView {
                gravity = Gravity.CENTER
                data.bindOptional(context) { goodsInfo ->
                    text = goodsInfo?.goodsname
                }
                setTextSizeAuto(30)
                setTextColorInt(R.color.rma_gray_color)
            }.lparams(264.autoSize(), 72.autoSize())
        }.lparams(300.autoSize(), 100.autoSize())
    }
}
