/*
 * Builds one list row for an XhMiddlergoods record, with its name, convert ratio and cost ratio in
 * three text views kept in sync with the holder's observable data. Long-pressing the row opens a
 * popup with a single "修改" item. That item starts ChangeGoodsParameterActivity with the current
 * record and the xhWrstandard passed into the constructor.
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity

import android.content.Intent
import android.graphics.Color
import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.XhMiddlergoods
import cn.taldevan.rma.global.data.XhWrstandard
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.ListPopWindow
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.commodity.modify.ChangeGoodsParameterActivity
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.ActivityUtils

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

/**
 * xhWrstandard is not shown in the row. It is only forwarded as the "xhWrstandard" extra when the
 * edit screen is opened.
 */
class SpotHedgeViewHolder(private val activity: AppCompatActivity, private val viewModel: NewCommodityInformationViewModel, private val index: Int, val xhWrstandard: XhWrstandard) :
        BaseViewHolder<XhMiddlergoods>(activity) {

    /**
     * The row fills the parent's width, and its height follows the content: one 96-unit row inside
     * a wrap-content vertical layout.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            linearLayout {
                // 长按弹出菜单，点击“修改”进入商品参数修改界面
                setOnLongClickListener {
                    ListPopWindow.Builder(this, Color.parseColor("#ffffff"), "#368FDF", false)
                            .addMenuItem(ListPopWindow.IconParam(text = "修改") {
                                val intent = Intent().apply {
                                    // data.value is read when the menu item is tapped, not when
                                    // the view is built. A recycled holder therefore sends
                                    // whichever record it is bound to at that moment, and may send
                                    // null.
                                    putExtra("data", this@SpotHedgeViewHolder.data.value)
                                    putExtra("xhWrstandard", xhWrstandard)
                                    setClass(context, ChangeGoodsParameterActivity::class.java)
                                }
                                ActivityUtils.startActivity(intent)
                            }).build().show()
                    // Returning true reports the long press as consumed, so no click follows the
                    // shown menu.
                    true
                }
                backgroundResource = R.drawable.rma_list_item_bg
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    // bindOptional hands over a nullable record, so a missing record sets the text
                    // to null and the TextView shows nothing.
                    data.bindOptional(context) {
                        text = it?.middlegoodsname
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 20.autoSize()
                }

                emptyView()

                // The convert ratio column sits between two emptyView calls and has no margins of
                // its own.
                textView {
                    data.bindOptional(context) {
                        text = it?.convertratio
                    }
                    setTextColorInt(R.color.rma_black_33)
                    setTextSizeAuto(31)
                }.lparams(wrapContent, wrapContent)

                emptyView()

                textView {
                    data.bindOptional(context) {
                        text = it?.costratio
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    // This end margin of 20 mirrors the start margin on the name column, so the
                    // two outer texts are inset equally.
                    marginEnd = 20.autoSize()
                }

            }.lparams(matchParent, 96.autoSize()) {
                // These insets and the 96 row height are passed through autoSize like the text
                // margins, so they use the same unit.
                marginStart = 146.autoSize()
                marginEnd = 78.autoSize()
            }
        }.lparams(matchParent, wrapContent)
    }
}
