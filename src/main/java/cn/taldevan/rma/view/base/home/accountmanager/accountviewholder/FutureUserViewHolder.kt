/*
 * Builds one list row for a sub-account with the Anko layout DSL, binding its background, labels
 * and button visibility to the holder's data through bindOptional so they follow data changes. An
 * outer vertical layout holds a top row with the account name, id and a status label, and a bottom
 * row of fixed-size action buttons. The value of tradestatus ("1", "2" or anything else) decides
 * which drawable, colour and buttons appear, and isSelect decides whether the bottom row shows at
 * all. Clicks either call the view model (row selection, an account operation followed by a list
 * reload) or start activities with the parent data and this row's data as extras.
 */
package cn.taldevan.rma.view.base.home.accountmanager.accountviewholder

import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AccMgrTaaccountSonData
import cn.taldevan.rma.global.tradestatus
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.accountmanager.AccountManagerViewModel
import cn.taldevan.rma.view.base.home.accountmanager.futureaccount.AddFutureSonAccountActivity
import cn.taldevan.rma.view.base.home.accountmanager.futureaccount.FutureCreditActivity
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
 * index is handed to the view model on a row click; prientData is passed as the "data" extra to
 * AddFutureSonAccountActivity, while this holder's own item travels as "dataSon".
 */
class FutureUserViewHolder(
        private val activity: AppCompatActivity,
        val viewModel: AccountManagerViewModel,
        private val index: Int,
        val prientData: AccMgrTaaccountSonData)
    : BaseViewHolder<AccMgrTaaccountSonData>(activity) {

    /**
     * The row fills the list width and takes its height from its content.
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)

    /**
     * Sizes below are design units; each one goes through autoSize or setTextSizeAuto before it
     * reaches the view.
     */
    override fun _FrameLayout.createContentView() {
        val subTextSize = 31
        val buttonTextSize = 26
        val buttonWidth = 110
        val buttonHeight = 48
        val buttonMargin = 24
        verticalLayout {
            // Statuses "1" and "2" share one drawable; any other value, including null data or a
            // null status, falls through to the other drawable.
            bindOptional(data, context) { d ->
                if (d?.tradestatus == "1") {
                    backgroundResource = R.drawable.rma_list_item_bg
                } else if (d?.tradestatus == "2") {
                    backgroundResource = R.drawable.rma_list_item_bg
                } else {
                    backgroundResource = R.drawable.rma_list_item_nouse_bg
                }
            }
            onThrottleFirstClick {
                // A missing accountid becomes an empty string, so the view model always gets a
                // non-null id along with the row index.
                val accountid = data.value?.accountid ?: ""
                viewModel.setOnFutureSonItemClick(index,accountid)
            }
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    // With null data the string template renders both parts as "null", giving
                    // "null  -  null".
                    bindOptional(data, context) { d ->
                        text = "${d?.accountname}  -  ${d?.accountid}"
                    }
                    setTextColorInt(R.color.rma_black_33)
                    setTextSizeAuto(subTextSize)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(subTextSize)
                }
                emptyView()
                textView {
                    bindOptional(data, context) { d ->
                        text = d?.tradestatus?.let { tradestatus(it) }
                        // Same three-way split as the background: "1" and "2" get their own
                        // colours, and every other value gets the hint grey.
                        if (d?.tradestatus == "1") {
                            setTextColorInt(R.color.rma_green_color)
                        } else if (d?.tradestatus == "2") {
                            setTextColorInt(R.color.rma_red_color)
                        } else {
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }
                    }
                    setTextSizeAuto(subTextSize)
                }.lparams(wrapContent, wrapContent) {
                    marginEnd = autoSize(subTextSize)
                }
            }.lparams(matchParent, autoSize(96))
            linearLayout {
                bindOptional(data, context) { d ->
                    visibility = if (d != null && d.isSelect == 0) View.GONE else View.VISIBLE
                }
                gravity = Gravity.CENTER_VERTICAL

                emptyView()
                textView {
                    // This button has no status binding, so it shows whenever the button row does;
                    // it opens the same screen as the next button but with type "3".
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("type", "3")
                        intent.putExtra("data", prientData)
                        intent.putExtra("dataSon", data.value)
                        intent.setClass(context, AddFutureSonAccountActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "详情"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(buttonTextSize)
                }.lparams(autoSize(buttonWidth), autoSize(buttonHeight)) {
                    marginEnd = autoSize(buttonMargin)
                }
                textView {
                    // Shown only for status "1"; the next two buttons use the same rule.
                    bindOptional(data, context) { d ->
                        if (d?.tradestatus == "1") {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                    }
                    onThrottleFirstClick {
                        val intent = Intent()
                        // Type "2" with both parent and row data, the same extras as the first
                        // button apart from the type.
                        intent.putExtra("type", "2")
                        intent.putExtra("data", prientData)
                        intent.putExtra("dataSon", data.value)
                        intent.setClass(context, AddFutureSonAccountActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "修改"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(buttonTextSize)
                }.lparams(autoSize(buttonWidth), autoSize(buttonHeight)) {
                    marginEnd = autoSize(buttonMargin)
                }
                textView {
                    bindOptional(data, context) { d ->
                        if (d?.tradestatus == "1") {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                    }
                    onThrottleFirstClick {
                        val intent = Intent()
                        // Unlike the other screens, this one gets the row's own item under the
                        // "data" key, with no parent data.
                        intent.putExtra("data", data.value)
                        intent.setClass(context, FutureCreditActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "授信"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(buttonTextSize)
                }.lparams(autoSize(buttonWidth), autoSize(buttonHeight)) {
                    marginEnd = autoSize(buttonMargin)
                }
                textView {
                    bindOptional(data, context) { d ->
                        if (d?.tradestatus == "1") {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                    }
                    onThrottleFirstClick {
                        // A null accountid gives id 0; the callback reloads the account list
                        // through queryAccMgrTaaccount after the operation, so the row states
                        // refresh.
                        val id = data.value?.accountid?.toLong() ?: 0L
                        viewModel.TaaccountOperateReq(id) {
                            viewModel.queryAccMgrTaaccount()
                        }
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "注销"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(buttonTextSize)
                }.lparams(autoSize(buttonWidth), autoSize(buttonHeight)) {
                    marginEnd = autoSize(buttonMargin)
                }
                textView {
                    bindOptional(data, context) { d ->
                        if (d?.tradestatus == "2") {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                    }
                    onThrottleFirstClick {

                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "解冻"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(buttonTextSize)
                }.lparams(autoSize(buttonWidth), autoSize(buttonHeight)) {
                    marginEnd = autoSize(buttonMargin)
                }
            }.lparams(matchParent, autoSize(72))
        }.lparams(matchParent, wrapContent) {

            // Outer margins inset the whole card: 102 units at the start, 78 at the end and 10
            // below to space it from the next row.
            marginStart = autoSize(102)
            marginEnd = autoSize(78)
            bottomMargin = autoSize(10)
        }

    }
}
