/*
 * Renders one brand entry as a list row whose text follows the bound item's brandname, and opens a
 * long-press popup menu whose entries start AddBrandActivity. The text view subscribes to the
 * holder's observable data once, when the content is built. The long-click handler reads the
 * current value only when pressed. The item's isvalid field decides which second menu entry
 * appears. Every entry sends the same deliveryGoodsDetailData and the current item, and the
 * entries differ only in the "type" extra.
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity

import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.DeliveryGoodsDetailData
import cn.taldevan.rma.global.data.Xhnrand
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.ListPopWindow
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.home.commodity.modify.AddBrandActivity

import com.blankj.utilcode.util.ActivityUtils

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * deliveryGoodsDetailData is put into every intent this row starts, whichever menu entry is
 * chosen.
 */
class BrandViewHolder(
        private val activity: AppCompatActivity,
        private val viewModel: NewCommodityInformationViewModel,
        val deliveryGoodsDetailData:DeliveryGoodsDetailData
) : BaseViewHolder<Xhnrand>(activity) {
    /**
     * The row spans the full list width and takes its height from its content; the inner layout
     * below fixes that height.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)
    override fun _FrameLayout.createContentView() {
        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            textView {
                // Runs again on each change of the bound item, so a reused holder shows the new
                // brand; a null item sets null text, which TextView shows as empty.
                data.bindOptional(context) { xhnrand ->
                    text = xhnrand?.brandname
                }
                textSizeAuto = 31
                textColorInt = R.color.rma_black_33
            }.lparams {
                marginStart = autoSize(20)
            }
            backgroundResource = R.drawable.rma_list_item_bg
            setOnLongClickListener(View.OnLongClickListener {
                // Only the exact string "0" selects this branch; a null item or any other isvalid
                // value goes to the else branch. For example, isvalid "1" offers "修改" (edit) and
                // "停用" (disable, type "3"), while "0" offers "修改" and "恢复" (restore, type "4").
                if(data.value?.isvalid == "0"){
                    // The popup is anchored to this row layout, which is the receiver inside the
                    // listener lambda.
                    ListPopWindow.Builder(this, Color.parseColor("#ffffff"), "#368FDF", false)
                            .addMenuItem(ListPopWindow.IconParam(
                                    content = "修改",
                                    block = {
                                        val intent = Intent().apply {
                                            // Both branches use type "2" for the edit entry, so
                                            // edit is offered whatever isvalid holds.
                                            putExtra("type", "2")
                                            putExtra("deliveryGoodsDetailData", deliveryGoodsDetailData)
                                            // Read when the entry is tapped, not when the menu was
                                            // built, so it carries whichever item is bound at that
                                            // moment, possibly null.
                                            putExtra("data", this@BrandViewHolder.data.value)
                                            setClass(
                                                    this@linearLayout.context,
                                                    AddBrandActivity::class.java
                                            )
                                        }
                                        ActivityUtils.startActivity(intent)
                                    }
                            ))
                            .addMenuItem(ListPopWindow.IconParam(
                                    content = "恢复",
                                    block = {
                                        val intent = Intent().apply {
                                            // Type "4" comes only from the restore entry, which
                                            // appears only when isvalid is "0".
                                            putExtra("type", "4")
                                            putExtra("deliveryGoodsDetailData", deliveryGoodsDetailData)
                                            putExtra("data", this@BrandViewHolder.data.value)
                                            setClass(
                                                    this@linearLayout.context,
                                                    AddBrandActivity::class.java
                                            )
                                        }
                                        ActivityUtils.startActivity(intent)
                                    }
                            ))
                            .build().show()
                }else{
                    ListPopWindow.Builder(this, Color.parseColor("#ffffff"), "#368FDF", false)
                            .addMenuItem(ListPopWindow.IconParam(
                                    content = "修改",
                                    block = {
                                        val intent = Intent().apply {
                                            putExtra("type", "2")
                                            putExtra("deliveryGoodsDetailData", deliveryGoodsDetailData)
                                            putExtra("data", this@BrandViewHolder.data.value)
                                            setClass(
                                                    this@linearLayout.context,
                                                    AddBrandActivity::class.java
                                            )
                                        }
                                        ActivityUtils.startActivity(intent)
                                    }
                            ))
                            .addMenuItem(ListPopWindow.IconParam(
                                    content = "停用",
                                    block = {
                                        val intent = Intent().apply {
                                            // Type "3" comes only from the disable entry, which
                                            // appears for any other isvalid value, including a
                                            // null item.
                                            putExtra("type", "3")
                                            putExtra("deliveryGoodsDetailData", deliveryGoodsDetailData)
                                            putExtra("data", this@BrandViewHolder.data.value)
                                            setClass(
                                                    this@linearLayout.context,
                                                    AddBrandActivity::class.java
                                            )
                                        }
                                        ActivityUtils.startActivity(intent)
                                    }
                            ))
                            .build().show()
                }
                // Returning true reports the long click as consumed, so no click follows the
                // shown menu.
                true
            })
        }.lparams {
            width = matchParent
            // A fixed height, so under the holder's wrapContent height the row takes this height
            // plus its bottom margin.
            height = autoSize(96)
            marginStart = autoSize(102)
            marginEnd = autoSize(78)
            bottomMargin = autoSize(10)
        }
    }
}
