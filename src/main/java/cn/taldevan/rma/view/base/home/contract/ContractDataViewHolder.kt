/*
 * Builds one row of a contract list with Anko: a four-column summary line above a collapsible
 * action bar whose buttons depend on the holder's type and on the user's menu permissions. Every
 * item-specific value is written inside data.bindOptional blocks, which receive the bound
 * ContractData, possibly null. Click handlers instead read data.value when tapped. The bean's
 * indexSelect drives three things together: the background colour, the arrow icon and whether the
 * action bar is visible. Each action button does one of three things: opens
 * ContractDetailsActivity with a "type" extra, opens AddContractActivity with operationtype "2",
 * or calls orderContract on the view model and then re-queries.
 */
package cn.taldevan.rma.view.base.home.contract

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
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.onThrottleShortFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.lifecycle.bindOptional
import com.blankj.utilcode.util.ActivityUtils
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * 合同列表条目，按 type 显示不同的操作按钮
 */
class ContractDataViewHolder(
    private val activity: AppCompatActivity, private val viewModel: ContractViewModel, private val type: String
) : BaseViewHolder<ContractData>(activity) {
    //条目宽高
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    /**
     * Sizes, colours, labels and margins are set outside the bindings, so they do not depend on
     * the item. The only visibility decided outside a binding is the finish-contract button's,
     * which uses just the holder type and permissions.
     */
    override fun _FrameLayout.createContentView() {
        // Root column: the summary row comes first and the action bar, collapsed or expanded, sits
        // under it.
        verticalLayout {
            //点击后重置列表数据
            onThrottleShortFirstClick {
                // Passes this row's dataIndex together with the holder's type. The handler sits on
                // the root layout, so it covers the whole summary area.
                viewModel.resetDataList(dataIndex, type)
            }

            //根据是否展开改变背景色
            data.bindOptional(context) { bean ->
                if (bean?.indexSelect == 0) {
                    backgroundResource = R.color.white
                } else if (bean?.indexSelect == 1) {
                    backgroundResource = R.color.rma_list_select_color
                }
            }

            linearLayout {
                // Summary row is 120 units tall. Its four columns are 335, 150, 145 and 250 units
                // wide, 880 in total, all scaled through autoSize.
                layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(120))
                verticalLayout {
                    layoutParams = LinearLayout.LayoutParams(autoSize(335), autoSize(120))
                    // First line of the left column: the contract number on the left and the
                    // expand arrow pushed to the right.
                    linearLayout {
                        layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                        textView {
                            data.bindOptional(context) { bean ->
                                text = bean?.contractno
                            }
                            // One line capped at seven ems, with an ellipsis at the end, truncates
                            // long contract numbers before they reach the arrow.
                            maxLines = 1
                            maxEms = 7
                            ellipsize = TextUtils.TruncateAt.END
                            setTextColorInt(R.color.rma_black_33)
                            setTextSizeAuto(29)
                            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                                marginStart = autoSize(35)
                                topMargin = autoSize(25)
                            }
                        }

                        view {
                            // Zero width with weight 1 makes this spacer take all the remaining
                            // width, so the arrow lands at the right end of the 335-wide column.
                            layoutParams = LinearLayout.LayoutParams(0, autoSize(1), 1f)
                        }

                        imageView {
                            // Down arrow for indexSelect 0 and up arrow for 1. This reads the same
                            // field as the background and the action bar, so all three switch
                            // together.
                            data.bindOptional(context) { bean ->
                                when {
                                    bean?.indexSelect == 0 -> {
                                        imageResource = R.mipmap.rma_down
                                    }
                                    bean?.indexSelect == 1 -> {
                                        imageResource = R.mipmap.rma_up
                                    }
                                }
                            }
                            layoutParams = LinearLayout.LayoutParams(autoSize(36), autoSize(36)).apply {
                                marginEnd = autoSize(25)
                                topMargin = autoSize(25)
                            }
                        }
                    }

                    textView {
                        // A contracttype of "1" yields "采购"; anything else, null included, yields
                        // "销售". A null status is passed to getContractStatus as an empty string.
                        // For example, type "1" with status s gives "采购/" followed by
                        // getContractStatus(s).
                        data.bindOptional(context) { bean ->
                            val kind = if (bean?.contracttype == "1") "采购" else "销售"
                            text = kind + "/" + ViewEnumUtils.getContractStatus(bean?.contracctstatus ?: "")
                        }
                        setTextSizeAuto(22)
                        setTextColorInt(R.color.hint_text_color)
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            marginStart = autoSize(35)
                            topMargin = autoSize(15)
                        }
                    }
                }

                verticalLayout {
                    layoutParams = LinearLayout.LayoutParams(autoSize(150), autoSize(120))
                    textView {
                        // With contracttype "1" the seller's user name is shown, otherwise the
                        // buyer's. The smart cast to non-null bean in the first branch holds
                        // because a null bean fails the comparison with "1".
                        data.bindOptional(context) { bean ->
                            text = if (bean?.contracttype == "1") {
                                bean.sellusername
                            } else {
                                bean?.buyusername
                            }
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            topMargin = autoSize(25)
                        }
                    }

                    textView {
                        data.bindOptional(context) { bean ->
                            text = bean?.qty + bean?.enumdicname
                        }
                        setTextSizeAuto(22)
                        setTextColorInt(R.color.hint_text_color)
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            topMargin = autoSize(15)
                        }
                    }
                }

                verticalLayout {
                    layoutParams = LinearLayout.LayoutParams(autoSize(145), autoSize(120))
                    textView {
                        data.bindOptional(context) { bean ->
                            text = bean?.deliverygoodsname
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            topMargin = autoSize(25)
                            // Gravity.RIGHT in the layout params right-aligns the text inside its
                            // 145-wide column. The two columns after it use the same rule.
                            gravity = Gravity.RIGHT
                        }
                    }

                    textView {
                        data.bindOptional(context) { bean ->
                            text = bean?.spotgoodsdesc
                        }
                        setTextSizeAuto(22)
                        setTextColorInt(R.color.hint_text_color)
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            topMargin = autoSize(15)
                            gravity = Gravity.RIGHT
                        }
                    }
                }

                verticalLayout {
                    layoutParams = LinearLayout.LayoutParams(autoSize(250), autoSize(120))
                    textView {
                        // Only biztype "1" and "2" get a label, and each a fixed one; any other
                        // value sets no text.
                        data.bindOptional(context) { bean ->
                            when (bean?.biztype) {
                                "1" -> text = "套保"
                                "2" -> text = "套利"
                            }
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            topMargin = autoSize(25)
                            // The 35-unit end margin mirrors the 35-unit start margin of the first
                            // column, so the summary content is inset equally on both sides.
                            marginEnd = autoSize(35)
                            gravity = Gravity.RIGHT
                        }
                    }

                    textView {
                        data.bindOptional(context) { bean ->
                            text = bean?.convertfactor
                        }
                        setTextSizeAuto(22)
                        setTextColorInt(R.color.hint_text_color)
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            topMargin = autoSize(15)
                            marginEnd = autoSize(35)
                            gravity = Gravity.RIGHT
                        }
                    }
                }
            }

            linearLayout {
                // Action bar, 72 units tall: hidden when indexSelect is 0 and shown when it is 1.
                // Other values leave its visibility unchanged.
                layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(72))
                data.bindOptional(context) { bean ->
                    when {
                        bean?.indexSelect == 0 -> {
                            visibility = View.GONE
                        }
                        bean?.indexSelect == 1 -> {
                            visibility = View.VISIBLE
                        }
                    }
                }
                // Centres the buttons vertically within the 72-unit bar. Each button is 48 units
                // tall.
                gravity = Gravity.CENTER_VERTICAL
                emptyView()

                textView {
                    // Opens details with type "3".
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("type", "3")
                        // putExtra compiles only if ContractData is Serializable or Parcelable.
                        // data.value is read at tap time, so the item currently bound is the one
                        // sent.
                        intent.putExtra("data", data.value)
                        intent.setClass(context, ContractDetailsActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    // Revoke is shown only when the holder type is "2", a GlobalDataCollection
                    // instance exists, the cancel menu check passes and contracctstatus is "1".
                    // Every other combination hides it.
                    data.bindOptional(context) { bean ->
                        if (type == "2") {
                            val instance = GlobalDataCollection.getInstance()
                            // The && short-circuits, so a null instance hides the button without
                            // calling getThreeLevelMenu. The three keys name the menu, the
                            // sub-menu and the action.
                            visibility = if (instance != null && instance.getThreeLevelMenu("client_spotcontract", "client_spotcontract_unaduit", "client_spotcontract_cancel")) {
                                if (bean?.contracctstatus == "1") {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                            } else {
                                View.GONE
                            }
                        } else {
                            visibility = View.GONE
                        }
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "撤销"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    layoutParams = LinearLayout.LayoutParams(autoSize(120), autoSize(48)).apply {
                        marginEnd = autoSize(24)
                    }
                }

                textView {
                    // Audit opens the same details screen as revoke, but with type "2" instead of
                    // "3".
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("type", "2")
                        intent.putExtra("data", data.value)
                        intent.setClass(context, ContractDetailsActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    // Same gating as revoke: holder type "2" and status "1", but the third
                    // permission key is the check action. Both buttons appear together only if the
                    // user holds both permissions.
                    data.bindOptional(context) { bean ->
                        if (type == "2") {
                            val instance = GlobalDataCollection.getInstance()
                            visibility = if (instance != null && instance.getThreeLevelMenu("client_spotcontract", "client_spotcontract_unaduit", "client_spotcontract_check")) {
                                if (bean?.contracctstatus == "1") {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                            } else {
                                View.GONE
                            }
                        } else {
                            visibility = View.GONE
                        }
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "审核"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    layoutParams = LinearLayout.LayoutParams(autoSize(120), autoSize(48)).apply {
                        marginEnd = autoSize(24)
                    }
                }

                textView {
                    // Opens AddContractActivity with operationtype "2" and the current item,
                    // rather than the details screen.
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("operationtype", "2")
                        intent.putExtra("data", data.value)
                        intent.setClass(context, AddContractActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    // Modify is shown for holder type "1" with the update permission, when
                    // contracctstatus is "0" or "1"; all other statuses hide it.
                    data.bindOptional(context) { bean ->
                        if (type == "1") {
                            val instance = GlobalDataCollection.getInstance()
                            visibility = if (instance != null && instance.getThreeLevelMenu("client_spotcontract", "client_spotcontract_unsubmit", "client_spotcontract_update")) {
                                if (bean?.contracctstatus == "1" || bean?.contracctstatus == "0") {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                            } else {
                                View.GONE
                            }
                        } else {
                            visibility = View.GONE
                        }
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "修改"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    layoutParams = LinearLayout.LayoutParams(autoSize(120), autoSize(48)).apply {
                        marginEnd = autoSize(24)
                    }
                }

                textView {
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("type", "4")
                        intent.putExtra("data", data.value)
                        intent.setClass(context, ContractDetailsActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    // Decided once here rather than in a binding, because it depends only on
                    // holder type "3" and the finish permission. With that permission, every row
                    // of a type "3" holder shows it once its action bar is open.
                    if (type == "3") {
                        val instance = GlobalDataCollection.getInstance()
                        // Unlike the other gated buttons, no contracctstatus test applies here.
                        visibility = if (instance != null && instance.getThreeLevelMenu("client_spotcontract", "client_spotcontract_agreement", "client_spotcontract_finish")) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    } else {
                        visibility = View.GONE
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "完结合同"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    // 168 units wide instead of 120, like the resubmit button below, which gives
                    // the longer label more room.
                    layoutParams = LinearLayout.LayoutParams(autoSize(168), autoSize(48)).apply {
                        marginEnd = autoSize(24)
                    }
                }

                textView {
                    // Builds the same intent as the modify button, operationtype "2" plus the
                    // current item, so the two buttons lead to the same screen.
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("operationtype", "2")
                        intent.putExtra("data", data.value)
                        intent.setClass(context, AddContractActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    data.bindOptional(context) { bean ->
                        if (type == "1") {
                            val instance = GlobalDataCollection.getInstance()
                            visibility = if (instance != null && instance.getThreeLevelMenu("client_spotcontract", "client_spotcontract_unsubmit", "client_spotcontract_recommit")) {
                                // Resubmit uses the recommit permission and contracctstatus "4" or
                                // "6". These do not overlap with modify's "0" and "1", so a row
                                // shows at most one of the two.
                                if (bean?.contracctstatus == "4" || bean?.contracctstatus == "6") {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                            } else {
                                View.GONE
                            }
                        } else {
                            visibility = View.GONE
                        }
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    textResource = R.string.commit_again
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    layoutParams = LinearLayout.LayoutParams(autoSize(168), autoSize(48)).apply {
                        marginEnd = autoSize(24)
                    }
                }

                textView {
                    onThrottleFirstClick {
                        // Falls back to an empty id when no item is bound, instead of skipping the
                        // call.
                        val spotcontractid = data.value?.spotcontractid?:""
                        // Sends operation type "3" for this contract. The trailing lambda
                        // re-queries with "1", the same holder type under which this button is
                        // shown.
                        viewModel.orderContract(operatetype = "3", spotcontractid = spotcontractid) {
                            viewModel.queryContract("1")
                        }
                    }
                    data.bindOptional(context) { bean ->
                        if (type == "1") {
                            val instance = GlobalDataCollection.getInstance()
                            // Delete needs only holder type "1" and the delete permission. It has
                            // no contracctstatus test, so it can appear next to modify or
                            // resubmit.
                            visibility = if (instance != null && instance.getThreeLevelMenu("client_spotcontract", "client_spotcontract_unsubmit", "client_spotcontract_delete")) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        } else {
                            visibility = View.GONE
                        }
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "删除"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    layoutParams = LinearLayout.LayoutParams(autoSize(120), autoSize(48)).apply {
                        marginEnd = autoSize(24)
                    }
                }

                // Details has no visibility binding, so it shows whenever the action bar does, for
                // every holder type, and opens the details screen with type "1".
                textView {
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("type", "1")
                        intent.putExtra("data", data.value)
                        intent.setClass(context, ContractDetailsActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    textResource = R.string.details
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    layoutParams = LinearLayout.LayoutParams(autoSize(120), autoSize(48)).apply {
                        // Its 36-unit end margin, larger than the 24 used between buttons, spaces
                        // the last button from the row's right edge.
                        marginEnd = autoSize(36)
                    }
                }

            }
        }
    }
}
