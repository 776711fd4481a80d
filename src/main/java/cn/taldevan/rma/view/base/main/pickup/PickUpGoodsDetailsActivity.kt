/*
 * Shows the details of one pickup order as a view tree built in code with Anko inside onCreate.
 * The order comes from a parcelable placed in the launching intent under "data". From top to
 * bottom the screen has a top bar, a card with pickup mode, status and goods, an address block, a
 * block of dates, a spacer and a confirm button bar. Many labels and values switch on takemode,
 * where "2" gets the self-pickup wording and "3" the mail wording. The confirm button sends an
 * operation to the view model and closes the screen when the view model reports success.
 */
package cn.taldevan.rma.view.base.main.pickup

import android.os.Bundle
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.GoodsPickupData
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.takeorderstatus
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 *
 * 提货详情
 */
class PickUpGoodsDetailsActivity : BaseActivity<PickUpGoodsViewModel>() {


    //提货详情
    val data: GoodsPickupData by lazy { intent.getParcelableExtra<GoodsPickupData>("data") as GoodsPickupData }

    /**
     * The whole layout is built once here, and the lazy data field is first read during this
     * build. The activity must therefore be started with a non-null "data" extra, or the cast in
     * the lazy initializer throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {

            // The dialog is created before any request can start and is tied to
            // viewModel.loadingDialogStatus through bindTaskStatus. Its state follows whatever the
            // view model publishes there.
            val dialog: Dialog = createLoadingDialog(this@PickUpGoodsDetailsActivity, "请求中...")
            dialog.bindTaskStatus(context,
                    viewModel.loadingDialogStatus
            )

            background = resources.getDrawable(R.color.rma_item_bg)
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // Adds a view one auto-size unit tall, aligned to the bottom of the top bar, in
                // the title background colour, acting as a bottom edge line.
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Fixes the top bar height at autoSize(120) and replaces whatever height the bar
                // would otherwise take.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "提货详情"
                }
            }
            verticalLayout {
                background = resources.getDrawable(R.color.white)
                verticalLayout {
                    // The card height is fixed at autoSize(288), and its three rows are 100, 94
                    // and 94 tall, which also sum to 288.
                    backgroundResource = R.mipmap.qhj_pick_up_bg
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        //提货方式
                        textView {
                            // Only "2" and "3" set a label. Any other takemode, including null,
                            // leaves this text empty.
                            if (data.takemode == "2") {
                                text = "自提"
                            } else if (data.takemode == "3") {
                                text = "邮寄"
                            }
                            setTextSizeAuto(43)
                            setTextColorInt(R.color.qhj_pick_color)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(36)
                        }

                        emptyView()
                        //提货环节
                        textView {
                            // A null status leaves the text null, so the view shows nothing.
                            // Otherwise the status code is turned into display text by
                            // takeorderstatus.
                            text = data.takeorderstatus?.let { takeorderstatus(it) }
                            setTextSizeAuto(36)
                            setTextColorInt(R.color.rma_blue_color)
                        }.lparams(wrapContent, wrapContent) {
                            marginEnd = autoSize(36)
                        }
                    }.lparams(matchParent, autoSize(100))
                    itemView()
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        textView {
                            text = "提货商品"
                            setTextSizeAuto(36)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(36)
                        }
                        //提货商品名称
                        textView {
                            // Pickup goods name and quantity are shown exactly as they arrive,
                            // with no formatting.
                            text = data.pickupgoodsname
                            setTextSizeAuto(36)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(36)
                        }

                        emptyView()
                        //提货数量
                        textView {
                            text = data.pickupgoodsqty
                            setTextSizeAuto(36)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(wrapContent, wrapContent) {
                            marginEnd = autoSize(36)
                        }

                    }.lparams(matchParent, autoSize(94))

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        textView {
                            text = "交易商品"
                            setTextSizeAuto(36)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(36)
                        }
                        //交易商品名称
                        textView {
                            text = data.goodsname
                            setTextSizeAuto(36)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(36)
                        }

                        emptyView()
                        //交易数量
                        textView {
                            // The two values are joined with no separator. For example, goodsqty
                            // 10 and enumdicname "A" give "10A". A null value appears as the
                            // literal text "null", because string templates print null that way.
                            text = "${data.goodsqty}" + "${data.enumdicname}"
                            setTextSizeAuto(36)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(wrapContent, wrapContent) {
                            marginEnd = autoSize(36)
                        }

                    }.lparams(matchParent, autoSize(94))

                }.lparams(matchParent, autoSize(288)) {
                    marginStart = autoSize(36)
                    marginEnd = autoSize(36)
                    topMargin = autoSize(24)
                }
                view {
                    backgroundResource = R.mipmap.qhj_pick_line_bg
                }.lparams(matchParent, autoSize(8)) {
                    topMargin = autoSize(28)
                }
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        // The section heading uses the same strict "2"/"3" check as the mode
                        // label, so other modes get no heading.
                        if (data.takemode == "2") {
                            text = "提货地址"
                        } else if (data.takemode == "3") {
                            text = "收货信息"
                        }
                        setTextSizeAuto(32)
                        setTextColorInt(R.color.text_hint_color_two)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(matchParent, autoSize(70))
                verticalLayout {
                    background = resources.getDrawable(R.color.white)
                    linearLayout {
                        imageView {
                            imageResource = R.mipmap.qhj_address_icon
                        }.lparams(autoSize(43), autoSize(43)) {
                            marginStart = autoSize(40)
                        }
                        //收货人
                        textView {

                            // Unlike the heading, this uses a plain else. Every takemode other
                            // than "2", null included, shows recivername; only "2" shows
                            // storeusername.
                            if (data.takemode == "2") {
                                text = data.storeusername
                            } else {
                                text = data.recivername
                            }
                            setTextSizeAuto(36)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams {
                            marginStart = autoSize(20)
                        }
                        //收货人号码
                        textView {

                            // The phone number is hidden only for self-pickup. Its text is still
                            // assigned in both cases.
                            if (data.takemode == "2") {
                                visibility=View.GONE
                            } else {
                                visibility=View.VISIBLE
                            }
                            text = data.phonenum
                            setTextSizeAuto(36)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams {
                            marginStart = autoSize(40)
                        }

                    }.lparams(matchParent, wrapContent) {
                        topMargin = autoSize(40)
                    }
                    //收货地址
                    textView {
                        // The four parts are joined with no separator. A null part appears as
                        // empty text.
                        text = "${data.provincename.orEmpty()}${data.cityname.orEmpty()}${data.districtname.orEmpty()}${data.address.orEmpty()}"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams {
                        marginStart = autoSize(40)
                        marginEnd = autoSize(40)
                        topMargin = autoSize(15)
                    }

                }.lparams(matchParent, autoSize(180))
            }.lparams(matchParent, wrapContent)

            verticalLayout {
                background = resources.getDrawable(R.color.white)
                //备货期
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "备货期"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(autoSize(220), wrapContent) {
                        marginStart = autoSize(36)
                    }
                    //备货期
                    textView {
                        // For example, preparedays 3 shows "3天内". A null value shows "null天内".
                        text = "${data.preparedays}" + "天内"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                    }

                }.lparams(matchParent, autoSize(100))

                //申请时间

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "申请时间"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(autoSize(220), wrapContent) {
                        marginStart = autoSize(36)
                    }
                    //申请时间
                    textView {
                        text = data.reqtime
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {

                    }

                }.lparams(matchParent, autoSize(100))


                //发货时间
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        // Only "2" gets the stock-ready wording. Every other mode, null included,
                        // gets the shipping wording.
                        if (data.takemode == "2") {
                            text = "备货完成时间"
                        } else {
                            text = "发货"
                        }
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(autoSize(220), wrapContent) {
                        marginStart = autoSize(36)
                    }
                    //数据显示
                    textView {
                        // When audittime is null the safe call yields null and the view shows
                        // nothing. Otherwise the result of isBlankString is shown.
                        text = data.audittime?.isBlankString()
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {

                    }

                }.lparams(matchParent, autoSize(100))
                //取货时间
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        // The label and value of this row both branch on "3", while the shipping
                        // row above branches on "2". A mode that is neither therefore shows the
                        // shipping label here next to the pickup time.
                        if (data.takemode == "3") {
                            text = "物流信息"
                        } else {
                            text = "取货时间"
                        }
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(autoSize(220), wrapContent) {
                        marginStart = autoSize(36)
                    }
                    //数据显示
                    textView {
                        if (data.takemode == "3") {
                            // A null or empty company shows "--" and ignores the number. Otherwise
                            // the company, two spaces and the number are shown. For example,
                            // company "X" and number "123" give "X  123", and a null number gives
                            // "X  null".
                            text = if (data.expresscompany.isNullOrEmpty()) "--" else "${data.expresscompany}" + "  ${
                                data.expressnum
                            }"
                        } else {
                            // For every mode except mail, confirmtime is shown as it arrives, and
                            // null leaves the text empty.
                            text = data.confirmtime
                        }
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {

                    }

                }.lparams(matchParent, autoSize(100))
            }.lparams(matchParent, wrapContent) {
                topMargin = autoSize(24)
            }
            // The zero-height view with weight 1 takes the vertical space left over in the root
            // layout. This pushes the button bar after it down to the bottom.
            view {

            }.lparams(matchParent, 0) {
                weight=1f
            }
            linearLayout {
                // The bar appears only when the status is exactly "2" or "4". Any other status, or
                // null, hides it, and that removes the only control on this screen that sends a
                // request.
                if (data.takeorderstatus == "2" || data.takeorderstatus == "4") visibility=View.VISIBLE else visibility=View.GONE
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    onThrottleFirstClick {
                        // The template turns a null takemode into "null", so the check fails and
                        // null falls to the else branch. Mode "3" sends operation 3; every other
                        // mode sends operation 2. This matches the button labels set below.
                        if ("${data.takemode}" == "3") {
                            // A null takeorderid is sent as 0L. The lambda runs only when the view
                            // model calls it back. It then shows a toast and finishes the
                            // activity, which returns to the previous screen.
                            viewModel.queryGoodsPickupOperate(3, data.takeorderid?.toLong() ?: 0L, {
                                ToastUtils.showLong("确认收货成功")
                                finish()
                            })
                        } else {
                            // This is the same call with operation 2, and the toast confirms
                            // self-pickup instead of receipt.
                            viewModel.queryGoodsPickupOperate(2, data.takeorderid?.toLong() ?: 0L, {
                                ToastUtils.showLong("确认自取成功")
                                finish()
                            })
                        }

                    }
                    gravity = Gravity.CENTER
                    backgroundResource = R.mipmap.rma_submit_bg
                    // The button label uses the same "3" test as the click handler, so the text
                    // always matches the operation that will be sent.
                    if (data.takemode == "3") {
                        text = "确认收货"
                    } else {
                        text = "确认取货"
                    }
                    setTextSizeAuto(38)
                    setTextColorInt(R.color.white)
                }.lparams(matchParent, autoSize(119)) {
                    marginStart = autoSize(59)
                    marginEnd = autoSize(59)
                }

            }.lparams(matchParent, autoSize(144)) {
                // The gravity here is set on the bar's layout params inside its parent, not on the
                // bar's own content. The bar's content is centred vertically by the gravity set
                // inside it.
                gravity = Gravity.BOTTOM
            }
        }
    }
}
