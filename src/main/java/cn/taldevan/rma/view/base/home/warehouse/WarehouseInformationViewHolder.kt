/*
 * Builds one selectable row of a warehouse list from a WarehouseInfoData item using the Anko
 * layout DSL, and adds a row of action buttons under it. Tapping the row hands this row's
 * dataIndex and the holder's type to the view model, which resets the list's selection. The item's
 * indexSelect flag (0 or 1) sets the row highlight and whether the action bar is shown. Each
 * action button opens AddWareHouseInformationActivity with a different "type" code, the bound item
 * as "data" and the holder's type as "isFrom". Which buttons appear depends on the holder's type
 * and on permission lookups in GlobalDataCollection.
 */
package cn.taldevan.rma.view.base.home.warehouse

import android.annotation.SuppressLint
import android.content.Intent
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.data.WarehouseInfoData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.onThrottleShortFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.ActivityUtils

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 仓库信息列表项
 */
@SuppressLint("SetTextI18n")
class WarehouseInformationViewHolder(private val activity: AppCompatActivity, private val viewModel: WarehouseInformationViewModel,val type:String) :
        BaseViewHolder<WarehouseInfoData>(activity) {

    /**
     * Width fills the parent and height wraps the content, so the row grows when the action bar
     * appears and shrinks when it is GONE.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    @SuppressLint("SetTextI18n")
    override fun _FrameLayout.createContentView() {
        verticalLayout {
            // The row changes nothing about itself here; its highlight and action bar follow
            // indexSelect through the data bindings below once the view model has updated the
            // items.
            onThrottleShortFirstClick {
                // 根据当前位置重置列表选中状态
              viewModel.resetDataList(this@WarehouseInformationViewHolder.dataIndex,type)
            }

            // 选中行高亮
            data.bindOptional(context) { that ->
                if (that?.indexSelect == 0) {
                    // Only indexSelect values 0 and 1 set a background; a null item or any other
                    // value keeps whatever background was set last.
                    backgroundResource = R.color.white
                } else if (that?.indexSelect == 1) {
                    backgroundResource = R.color.rma_list_select_color
                }
            }

            // Four fixed-width cells of 200, 200, 350 and 150 auto units, 900 in all, each 90 high
            // inside a 100-high strip, with the text centred in each cell.
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER

                    textView {
                        // A null item makes the safe call yield null text; otherwise the code goes
                        // through isBlankString before it is shown.
                        data.bindOptional(context){ that ->
                            text = that?.warehousecode?.isBlankString()
                        }
                        textSizeAuto = 29

                        textColorInt = R.color.rma_black_33
                    }.lparams(wrapContent, wrapContent)
                }.lparams(
                        autoSize(200),
                        autoSize(90))

                linearLayout {
                    gravity = Gravity.CENTER

                    textView {
                        // Only "1" and "2" get their own labels; every other value, including a
                        // null item or a null warehousetype, falls to the else branch, so "3"
                        // shows 合作库.
                        data.bindOptional(context){ that ->
                            text = when(that?.warehousetype){
                                "1" -> "厂库"
                                "2" -> "自有库"
                                else -> "合作库"
                            }
                        }
                        textSizeAuto = 29

                        textColorInt = R.color.rma_black_33
                    }.lparams(wrapContent, wrapContent)
                }.lparams(
                        autoSize(200),
                        autoSize(90))


                linearLayout {
                    gravity = Gravity.CENTER

                    textView {
                        data.bindOptional(context){ that ->
                            text = that?.warehousename
                        }
                        textSizeAuto = 29

                        textColorInt = R.color.rma_black_33
                    }.lparams(wrapContent, wrapContent)
                }.lparams(
                        autoSize(350),
                        autoSize(90))



                linearLayout {
                    gravity = Gravity.CENTER

                    textView {
                        // The label depends on the holder's constructor type, not on the bound
                        // record, so "1" shows 正常 and any other type shows 停用 for every row,
                        // whatever the item holds.
                        data.bindOptional(context){ that ->
                            text = when(type){
                                "1" -> "正常"
                                else -> "停用"
                            }
                        }
                        textSizeAuto = 29

                        textColorInt = R.color.rma_black_33
                    }.lparams(wrapContent, wrapContent)
                }.lparams(
                        autoSize(150),
                        autoSize(90))
            }.lparams(matchParent, autoSize(100))


            linearLayout {

                // 仅在选中时显示操作按钮
                data.bindOptional(context){ that ->
                    if (that?.indexSelect == 0) {
                        // Same rule as the highlight: 0 hides the bar, 1 shows it, and any other
                        // value leaves the visibility as it was.
                        visibility = View.GONE
                    } else if (that?.indexSelect == 1) {
                        visibility = View.VISIBLE
                    }
                }
                gravity = Gravity.CENTER_VERTICAL
                emptyView()
                textView {

                    // This check runs once, when the view is created, not on each bind; the button
                    // shows only when type is "1" and getThreeLevelMenu returns true, and a null
                    // GlobalDataCollection instance gives null, which counts as hidden.
                    if(type == "1") {
                        if (GlobalDataCollection.instance?.getThreeLevelMenu("client_warehouse", "client_warehouse_normal", "client_warehouse_update") == true) {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                    }else{
                        visibility = View.GONE
                    }

                    // data.value is read when the button is clicked, so the activity receives the
                    // item bound to the row at that moment; "type" is "5" for this action.
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("type","5")
                        intent.putExtra("data",data.value)
                        intent.putExtra("isFrom",type)
                        intent.setClass(this@textView.context,AddWareHouseInformationActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    this.apply{
                        backgroundResource = R.drawable.rma_item_click_bg
                        gravity = Gravity.CENTER
                        text = "修改"
                        textColorInt = R.color.rma_item_click_color
                        textSizeAuto = 26
                    }
                }.lparams(
                        width = autoSize(120),
                        height = autoSize(48)) {
                    marginEnd = autoSize(24)
                }

                textView {
                    // Shown only when type is "2" and the restore permission lookup returns
                    // exactly true; every other case hides it.
                    if(type == "2") {
                        if (GlobalDataCollection.instance?.getThreeLevelMenu("client_warehouse", "client_warehouse_stop", "client_warehouse_restore") == true) {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                    }else{
                        visibility = View.GONE
                    }
                    onThrottleFirstClick {
                        val intent = Intent()
                        // Same launch as the edit button, but with action code "3".
                        intent.putExtra("type","3")
                        intent.putExtra("data",data.value)
                        intent.putExtra("isFrom",type)
                        intent.setClass(this@textView.context,AddWareHouseInformationActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    this.apply {
                        backgroundResource = R.drawable.rma_item_click_bg
                        gravity = Gravity.CENTER
                        text = "恢复"
                        textColorInt = R.color.rma_item_click_color
                        textSizeAuto = 26
                    }
                }.lparams(
                        width = autoSize(120),
                        height = autoSize(48)) {
                    marginEnd = autoSize(24)
                }
                textView {

                    // Shown only for type "1" with the stop permission, so it never appears
                    // together with the restore button, which needs type "2".
                    if(type == "1") {
                        if (GlobalDataCollection.instance?.getThreeLevelMenu("client_warehouse", "client_warehouse_normal", "client_warehouse_stop") == true) {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                    }else{
                        visibility = View.GONE
                    }

                    onThrottleFirstClick {
                        val intent = Intent()
                        // Action code "2", with the same data and isFrom extras as the other
                        // buttons.
                        intent.putExtra("type","2")
                        intent.putExtra("data",data.value)
                        intent.putExtra("isFrom",type)
                        intent.setClass(this@textView.context,AddWareHouseInformationActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    this.apply {

                        backgroundResource = R.drawable.rma_item_click_bg
                        gravity = Gravity.CENTER
                        text = "停用"
                        textColorInt = R.color.rma_item_click_color
                        textSizeAuto = 26
                    }
                }.lparams(
                        width = autoSize(120),
                        height = autoSize(48)) {
                    marginEnd = autoSize(24)
                }

                // This button has no type or permission check, so it is shown whenever the action
                // bar is visible.
                textView {
                    onThrottleFirstClick {
                        val intent = Intent()
                        // Action code "4".
                        intent.putExtra("type","4")
                        intent.putExtra("data",data.value)
                        intent.putExtra("isFrom",type)
                        intent.setClass(this@textView.context,AddWareHouseInformationActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    this.apply {
                        backgroundResource = R.drawable.rma_item_click_bg
                        gravity = Gravity.CENTER
                        text = "详情"
                        textColorInt = R.color.rma_item_click_color
                        textSizeAuto = 26
                    }
                }.lparams(
                        width = autoSize(120),
                        height = autoSize(48)) {
                    // The larger end margin, 36 instead of 24, applies only to this last button,
                    // next to the row's end edge.
                    marginEnd = autoSize(36)
                }
            }.lparams(width = matchParent, height = autoSize(72))
        }.lparams(matchParent, wrapContent)
    }
}
