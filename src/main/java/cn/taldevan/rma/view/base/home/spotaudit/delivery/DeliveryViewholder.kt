/*
 * Renders one row of an audit list as a tappable card. The top row has five equal columns: times,
 * contract, quantity and amounts, margin and adjustment, and status. The bottom action bar shows
 * only while the row is selected. Every bound view fills itself from the holder's data inside a
 * bindOptional block, so a null item must be tolerated everywhere. The type string passed in
 * changes the view model call on a row tap and the audit button's label. Two buttons open
 * SettlementAuditActivity, and the withdraw button asks the view model to operate on the order and
 * then re-query.
 */
package cn.taldevan.rma.view.base.home.spotaudit.delivery

import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.BusinessData
import cn.taldevan.rma.global.isShowTimeString
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.onThrottleShortFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.business.SettlementAuditActivity

import com.blankj.utilcode.util.ActivityUtils

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * The holder keeps the view model and the type string for the life of the view, and the click
 * handlers and bind blocks below read both. The type value "1" selects one audit label, and any
 * other value selects the other label.
 */
class DeliveryViewholder(private val activity: AppCompatActivity, val viewModel: DeliveryAuditViewModel, val type:String) : BaseViewHolder<BusinessData>(activity) {
    /**
     * Each item spans the parent's width, and its height wraps the two stacked rows below.
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)
    override fun _FrameLayout.createContentView() {
        verticalLayout {
            // 项目点击事件
            onThrottleShortFirstClick {
                // Passes this row's position and the list type to the view model. The background
                // and action bar below change only through indexSelect in the bound item, not
                // directly from this click.
                viewModel.resetDataList(dataIndex, this@DeliveryViewholder.type)
            }

            // 项目选中状态改变背景色
            data.bindOptional(context) { data ->
                when (data?.indexSelect) {
                    // Only 0 and 1 are handled. Any other indexSelect, or a null item, leaves the
                    // background as it was.
                    0 -> setBackgroundResource(R.color.white)
                    1 -> setBackgroundResource(R.color.rma_list_select_color)
                }
            }

            // This is the height of each column. It is passed through autoSize, as every other
            // dimension in the layout is, and the outer row is 120.
            val rowHeight = 92
            linearLayout {
                // The 92-high columns are centred vertically inside the 120-high row.
                gravity = Gravity.CENTER_VERTICAL
                verticalLayout {
                    gravity = Gravity.LEFT
                    textView {
                        data.bindOptional(context) { data ->
                            text = data?.applytime?.isShowTimeString("MM/dd HH:mm")
                        }
                        setTextColorInt(R.color.rma_black_33)
                        setTextSizeAuto(29)
                        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        marginStart = autoSize(32)
                        topMargin = autoSize(20)
                    }
                    textView {
                        data.bindOptional(context) { data ->
                            text = data?.audittime?.isShowTimeString("MM/dd HH:mm")
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.hint_text_color)
                    }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        marginStart = autoSize(32)
                        topMargin = autoSize(15)
                    }
                }.layoutParams = (LinearLayout.LayoutParams(matchParent, matchParent)).apply {
                    weight = 1f
                    // A width of 0 plus a weight of 1 on all five columns splits the row width
                    // into five equal parts, whatever their text.
                    width = 0
                    height = autoSize(rowHeight)
                }

                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    textView {
                        data.bindOptional(context) { data ->
                            var contracttype = data?.contracttype ?: "1"
                            text = ViewEnumUtils.getContractType(contracttype)
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                        // One line with an end ellipsis keeps a long mapped name from pushing the
                        // two-line column past its fixed height.
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                    }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        topMargin = autoSize(25)
                    }
                    textView {
                        data.bindOptional(context) { data ->
                            text = data?.contractno
                        }
                        setTextSizeAuto(22)
                        setTextColorInt(R.color.hint_text_color)
                    }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
                }.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent).apply {
                    height = autoSize(rowHeight)
                    width = 0
                    weight = 1f
                }

                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    textView {
                        data.bindOptional(context) { data ->
                            text = "${data?.reckonrealqty}${data?.enumdicname}"
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                    }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        topMargin = autoSize(20)
                    }
                    textView {
                        data.bindOptional(context) { data ->
                            if (data?.reckonotheramount.isNullOrEmpty())
                                // A null or empty amount shows "0.00", so the cell never collapses
                                // to empty text.
                                text = "0.00"
                            else
                                text = data?.reckonotheramount
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.hint_text_color)
                    }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
                }.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent).apply {
                    height = autoSize(rowHeight)
                    width = 0
                    weight = 1f
                }

                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    textView {
                        data.bindOptional(context) { data ->
                            if (data?.addmargin.isNullOrEmpty()) {
                                if (data?.decmargin.isNullOrEmpty())
                                    text = "0.00"
                                else
                                    text = data?.decmargin
                            } else
                                text = data?.addmargin
                        }
                        setTextColorInt(R.color.hint_text_color)
                        setTextSizeAuto(29)
                    }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        topMargin = autoSize(20)
                    }
                    textView {
                        data.bindOptional(context) { data ->
                            if (data?.reckonadjustamount.isNullOrEmpty())
                                text = "0.00"
                            else
                                text = data?.reckonadjustamount
                        }
                        setTextColorInt(R.color.hint_text_color)
                        setTextSizeAuto(29)
                    }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
                }.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent).apply {
                    height = autoSize(rowHeight)
                    width = 0
                    weight = 1f
                }

                verticalLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    textView {
                        data.bindOptional(context) { data ->
                            var applystatus = data?.applystatus ?: ""
                            text = ViewEnumUtils.getBusinessManagementStatus(applystatus)
                        }
                        setTextColorInt(R.color.hint_text_color)
                        setTextSizeAuto(29)
                    }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        marginEnd = autoSize(32)
                    }
                }.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent).apply {
                    height = autoSize(rowHeight)
                    width = 0
                    weight = 1f
                }

            }.lparams {
                width = matchParent
                height = autoSize(120)
            }

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                // The action bar is hidden for indexSelect 0 and shown for 1, so only the selected
                // row exposes its buttons. Other values keep the last visibility.
                data.bindOptional(context) { data ->
                    when (data?.indexSelect) {
                        0 -> visibility = View.GONE
                        1 -> visibility = View.VISIBLE
                    }
                }
                emptyView()
                textView {
                    data.bindOptional(context) { data ->
                        visibility = if (type == "1"){
                            if (GlobalDataCollection.instance?.getFourLevelMenu("client_spotsaduit","client_spotsaduit_settle","client_spotsaduit_settle_unaduit","client_spotsaduit_settle_unaduit_cancel") == true){
                                if (data?.applystatus=="1")
                                    View.VISIBLE
                                else
                                    View.GONE
                            }else
                                View.GONE
                        }else{
                            if (GlobalDataCollection.instance?.getFourLevelMenu("client_spotsaduit","client_spotsaduit_settle","client_spotsaduit_settle_unaduit","client_spotsaduit_settle_unaduit_cancel") == true){
                                if (data?.applystatus=="1")
                                    View.VISIBLE
                                else
                                    View.GONE
                            }else
                                View.GONE
                        }
                    }
                    onThrottleFirstClick {
                        // The item is read when the click happens, not captured at bind time, so a
                        // reused holder acts on its current row.
                        val value = data.value
                        // Operation type 4 is sent with the item's apply id converted to a Long,
                        // and 0L is sent when the item or the id is null. The trailing block that
                        // contractOperaOrder runs calls queryBusinessJS to reload the list.
                        viewModel.contractOperaOrder(operateType = 4, operateApplyID = value?.operateapplyid?.toLong()?:0L){
                            viewModel.queryBusinessJS()
                        }
                    }
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity = Gravity.CENTER
                    // The label is fixed here and does not depend on type.
                    text = "撤回"
                    setTextColorInt(R.color.rma_item_click_color)
                    val textSize = 26
                    setTextSizeAuto(textSize)
                }.lparams {
                    // The fixed 120 by 48 size matches the details button, and the audit button is
                    // wider at 168 to fit its longer label.
                    width = autoSize(120)
                    height = autoSize(48)
                    marginEnd = autoSize(36)
                }
                /**
                 * 审核按钮
                 */
                textView {
                    onThrottleFirstClick {
                        var intent = Intent()
                        // The whole item is passed under "data", which requires BusinessData to be
                        // storable in an Intent extra. The type extra is always "1" here, even
                        // though the label below depends on the holder's type.
                        intent.putExtra("data",data.value)
                        intent.putExtra("type","1")
                        intent.setClass(context,SettlementAuditActivity::class.java)
                        // The activity starts through ActivityUtils instead of the captured
                        // activity, and a fresh Intent is created on each click.
                        ActivityUtils.startActivity(intent)
                    }
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity = Gravity.CENTER
                    data.bindOptional(context) { data ->
                        visibility = if (type == "1"){
                            if (GlobalDataCollection.instance?.getFourLevelMenu("client_spotsaduit","client_spotsaduit_settle","client_spotsaduit_settle_unaduit","client_spotsaduit_settle_unaduit_aduit") == true){
                                if (data?.applystatus=="1")
                                    View.VISIBLE
                                else
                                    View.GONE
                            }else
                                View.GONE
                        }else{
                            if (GlobalDataCollection.instance?.getFourLevelMenu("client_spotsaduit","client_spotsaduit_settle","client_spotsaduit_settle_unaduit","client_spotsaduit_settle_unaduit_aduit") == true){
                                if (data?.applystatus=="1")
                                    View.VISIBLE
                                else
                                    View.GONE
                            }else
                                View.GONE
                        }
                    }
                    // The holder type "1" gets the first label and every other type gets the
                    // second. The click above sends the same extras either way.
                    text = if (type == "1")"点价审核" else "交收审核"
                    setTextColorInt(R.color.rma_item_click_color)
                    val textSize = 26
                    setTextSizeAuto(textSize)
                }.lparams {
                    width = autoSize(168)
                    height = autoSize(48)
                    marginEnd = autoSize(24)
                }

                textView {
                    onThrottleFirstClick {
                        var intent = Intent()
                        intent.putExtra("data",data.value)
                        // Details opens the same activity as audit but with type "2". It has no
                        // permission or status check, so it shows whenever the action bar does.
                        intent.putExtra("type","2")
                        intent.setClass(context,SettlementAuditActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity = Gravity.CENTER
                    setText(R.string.details)
                    setTextColorInt(R.color.rma_item_click_color)
                    val textSize = 26
                    setTextSizeAuto(textSize)
                }.lparams {
                    width = autoSize(120)
                    height = autoSize(48)
                    marginEnd = autoSize(36)
                }

            }.lparams {
                // A 72-high bar sits under the 120-high row. It takes space only while it is
                // visible, because GONE removes it from the layout.
                width = matchParent
                height = autoSize(72)
            }
        }
    }
}
