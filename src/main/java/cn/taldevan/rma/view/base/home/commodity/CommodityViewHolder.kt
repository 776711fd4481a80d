/*
 * Builds one list row, in the Anko layout DSL, for a standard record: its name, code, enum name
 * and validity, with an action bar below them. Tapping the row passes the row index and the status
 * string to the view model. The data bindings then switch the background, the arrow icon and the
 * action bar's visibility by `indexSelect`, with 0 for collapsed and 1 for expanded. The status
 * given at construction fixes which buttons show: "1" shows 修改 and 停用, and "0" shows 恢复. 详情 shows
 * in every case, and each button starts an activity with the row's current record attached.
 */
package cn.taldevan.rma.view.base.home.commodity

import android.content.Intent
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrStandardData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView
import com.blankj.utilcode.util.ActivityUtils
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 商品信息列表项
 */
class CommodityViewHolder(
    private val activity: AppCompatActivity,
    private val viewModel: CommodityInformationViewModel,
    private val status: String,
) : BaseViewHolder<WrStandardData>(activity) {
    /**
     * The row spans the full width, and its height follows its content.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            // The binding runs again on each data change. If the data is null, or `indexSelect` is
            // neither 0 nor 1, the previous background stays in place.
            data.bindOptional(context) { data ->
                if (data?.indexSelect == 0) {
                    backgroundResource = R.color.white
                } else if (data?.indexSelect == 1) {
                    backgroundResource = R.color.rma_list_select_color
                }
            }
            // The click sets no view state directly. The background, the arrow and the action bar
            // change only when the bound data's `indexSelect` changes.
            onThrottleFirstClick {
                viewModel.resetwrStandardDataList(dataIndex, status)
            }
            linearLayout { // 标准对应（名称，编码） // 枚举对应的名称，有效性

                linearLayout {
                    textView {
                        data.bindOptional(context) { data -> text = data?.wrstandardname }
                        textColorInt = R.color.rma_black_33
                        textSizeAuto = 31
                        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    }.lparams {
                        marginStart = 35.autoSize()
                        topMargin = 25.autoSize()
                    }
                    // The label resolves to the nearest enclosing `linearLayout` lambda, which is
                    // the name column, so the call targets that column and not the outer row.
                    this@linearLayout.emptyView()
                    imageView {
                        // This sets the down arrow before any data is bound, and it stays when
                        // `indexSelect` is neither 0 nor 1.
                        imageResource = R.mipmap.rma_down
                        data.bindOptional(context) { data ->
                            if (data?.indexSelect == 0) {
                                imageResource = R.mipmap.rma_down
                            } else if (data?.indexSelect == 1) {
                                imageResource = R.mipmap.rma_up
                            }
                        }
                    }.lparams(36.autoSize(), 36.autoSize()) {
                        topMargin = 25.autoSize()
                        marginEnd = 25.autoSize()
                    }
                }.lparams(width = 300.autoSize(), height = wrapContent)

                // The code, enum-name and validity columns are each 200 auto units wide. With the
                // 300-unit name column, the four columns use 900 units in a row 116 high.
                linearLayout { //代码
                    textView {
                        data.bindOptional(context) { data -> text = data?.wrstandardcode }
                        textColorInt = R.color.rma_black_33
                        textSizeAuto = 34
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = 25.autoSize()
                    }
                }.lparams(width = 200.autoSize(), height = matchParent)

                linearLayout {
                    textView {
                        data.bindOptional(context) { data -> text = data?.enumdicname }
                        textColorInt = R.color.rma_black_33
                        textSizeAuto = 34
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = 25.autoSize()
                    }
                }.lparams(width = 200.autoSize(), height = matchParent)

                linearLayout {
                    emptyView()
                    textView {
                        // Only an `isvalid` of exactly "0" shows 停用. Any other value, including
                        // null data, shows 正常.
                        data.bindOptional(context) { data -> text = if (data?.isvalid == "0") "停用" else "正常" }
                        textColorInt = R.color.rma_black_33
                        textSizeAuto = 34
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = 25.autoSize()
                        marginEnd = 34.autoSize()
                    }
                }.lparams(width = 200.autoSize(), height = matchParent)

            }.lparams(width = matchParent, height = 116.autoSize())
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                emptyView()
                // The `LinearLayout` starts visible, so the bar stays shown until data arrives
                // with `indexSelect` 0. Other values leave the last visibility unchanged.
                data.bindOptional(context) { data ->
                    if (data?.indexSelect == 0) {
                        visibility = View.GONE
                    } else if (data?.indexSelect == 1) {
                        visibility = View.VISIBLE
                    }
                }
                // This button opens `AddSpotGoodsActivity` with type "2". The 停用 and 恢复 buttons
                // open the same activity with types "3" and "5", so the type extra is the only
                // thing that tells the three actions apart.
                textView { //修改
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("type", "2")
                        // `data.value` is read when the button is clicked, not when the view is
                        // built, so the record sent is whatever was bound last.
                        intent.putExtra("data", data.value)
                        intent.setClass(context, AddSpotGoodsActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    // Visibility here comes from the constructor's `status`, not from the bound
                    // data. It is set once when the view is built and never changes for this
                    // holder.
                    visibility = if (status == "1") View.VISIBLE else View.GONE
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "修改"
                    textColorInt = R.color.rma_item_click_color
                    textSizeAuto = 26
                }.lparams(120.autoSize(), 48.autoSize()) {
                    marginEnd = 24.autoSize()
                }
                textView { //停用
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("type", "3")
                        intent.putExtra("data", data.value)
                        intent.setClass(context, AddSpotGoodsActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    // This is the same rule as for 修改: the button is shown only when `status` is
                    // "1".
                    if (status == "1") {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "停用"
                    textColorInt = R.color.rma_item_click_color
                    textSizeAuto = 26
                }.lparams(120.autoSize(), 48.autoSize()) {
                    marginEnd = 24.autoSize()
                }
                textView { //恢复
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("type", "5")
                        intent.putExtra("data", data.value)
                        intent.setClass(context, AddSpotGoodsActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    // 恢复 is the reverse case and shows only for `status` "0". With any status
                    // other than "0" or "1", only 详情 remains in the bar.
                    if (status == "0") {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "恢复"
                    textColorInt = R.color.rma_item_click_color
                    textSizeAuto = 26
                }.lparams(120.autoSize(), 48.autoSize()) {
                    marginEnd = 24.autoSize()
                }

                textView { //详情
                    onThrottleFirstClick {
                        val intent = Intent()
                        // The details screen gets only the record, with no type extra, unlike the
                        // three buttons before it.
                        intent.putExtra("data", data.value)
                        intent.setClass(context, SpotVarietiesDetailsActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER

                    text = "详情"
                    textColorInt = R.color.rma_item_click_color
                    textSizeAuto = 26
                }.lparams(120.autoSize(), 48.autoSize()) {
                    marginEnd = 24.autoSize()
                }
            }.lparams(width = matchParent, height = 76.autoSize())
        }
    }
}
