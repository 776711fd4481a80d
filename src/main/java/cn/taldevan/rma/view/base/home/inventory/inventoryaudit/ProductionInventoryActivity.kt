/*
 * Builds a screen, in code through Anko builders, that shows one stock apply record handed over in
 * the launching intent and, depending on the "type" extra, offers an audit, a revoke or a
 * read-only detail view. The intent extras are read lazily the first time onCreate touches them,
 * and every label, colour and visibility is decided once while the tree is built, so nothing here
 * refreshes after creation. The record's fields flow straight into text views, with applystatus,
 * status and type choosing styling, wording and which sections appear. Each bottom button opens a
 * confirmation AlertDialog, and only its positive button hands the layout margin and this activity
 * to a separate click handler object that is then invoked. The remark EditText is stored in a
 * lateinit field during layout and read later, so onCreate must run before any reject
 * confirmation.
 */
package cn.taldevan.rma.view.base.home.inventory.inventoryaudit

import android.app.AlertDialog
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.lifecycle.Observer

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AreaStockApplyData
import cn.taldevan.rma.global.inventoryapplystatus
import cn.taldevan.rma.global.inouttype
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Screen for one apply record, driven by the generic BaseActivity; the view model it supplies is
 * used here only for its loading-dialog status.
 */
class ProductionInventoryActivity : BaseActivity<InventoryAuditViewModel>() {

    /**
     * Read on first access inside onCreate; "1" selects the inbound wording for the warehouse and
     * quantity labels, and any other value, including null when the extra is absent, selects the
     * outbound wording.
     */
    private val status by lazy { intent.getStringExtra("status") }
    /**
     * Mode switch for the whole screen: "1" shows the remark input plus reject and accept buttons,
     * "2" shows only the revoke button, "3" shows the audited-information section with no buttons,
     * and any other value shows none of these and leaves the title text unset.
     */
    private val type by lazy { intent.getStringExtra("type") }
    /**
     * The single record every field on the screen is read from; it is cast to a non-null
     * AreaStockApplyData, and its applystatus drives the banner styling ("2") and the audit
     * heading ("1").
     */
    val data by lazy { intent.getParcelableExtra<AreaStockApplyData>("data") as AreaStockApplyData }
    /**
     * Created lazily on its first use in onCreate, when the activity already has a context for the
     * dialog.
     */
    private val dialog by lazy { createLoadingDialog("请求中...") }

    /**
     * Builds the entire view tree in one pass with no XML layout; later interaction only happens
     * through the dialogs and click handlers wired up here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Binding here, before any button exists, lets the loading dialog follow whatever
            // status the view model posts from the moment the screen is shown.
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            background = resources.getDrawable(R.color.main_hit_bg_color)
            // Shared inset used for label starts and value ends across the info rows; the same
            // value is also passed into each confirm handler.
            val margin = autoSize(47)
            // Custom top bar built through ankoView with no theme override (0); the bottom divider
            // is added before the standard left button and title.
            ankoView({ QMUITopBar(it) }, 0) {
                // divider line along the bottom of the top bar
                val line = View(context)
                line.background = line.resources.getDrawable(R.color.main_title_bg_color)
                val lineParams = RelativeLayout.LayoutParams(matchParent, autoSize(1))
                lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addView(line, lineParams)
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                // Padding is zeroed and the height fixed at autoSize(120) below, replacing the
                // bar's own sizing.
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                // Title wording follows the mode: "1" audit, "2" revoke, "3" details; other type
                // values fall through the when and leave the title text unchanged.
                commonTitle {
                    when (type) {
                        "1" -> {
                            text = "审核"
                        }
                        "2" -> {
                            text = "撤销"
                        }
                        "3" -> {
                            text = "详情"
                        }
                    }
                }
            }
            // The frame stacks the scrolling content and the bottom button bar, so the bar sits
            // over the lower part of the scroll area instead of below it.
            frameLayout {
                scrollView {
                    verticalLayout {
                        background = resources.getDrawable(R.color.white)
                        // Status banner row; the same applystatus == "2" test is repeated for
                        // background, icon and text colour, so all three switch together between
                        // the pass look and the waiting look.
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            if (data.applystatus == "2") {
                                background = resources.getDrawable(R.color.rma_pass_status)
                            } else {
                                background = resources.getDrawable(R.color.rma_details_status)
                            }
                            imageView {
                                if (data.applystatus == "2") {
                                    imageResource = R.mipmap.rma_pass_status
                                } else {
                                    imageResource = R.mipmap.rma_wait_status
                                }
                            }.lparams(autoSize(38), autoSize(38)) {
                                marginStart = autoSize(37)
                            }
                            textView {
                                if (data.applystatus == "2") {
                                    setTextColorInt(R.color.rma_green_color)
                                } else {
                                    setTextColorInt(R.color.rma_yellow_text_color)
                                }
                                // Label comes from the inventoryapplystatus extension; a null
                                // applystatus leaves the text null, so the banner shows only the
                                // icon.
                                text = data.applystatus?.inventoryapplystatus()
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(20)
                            }
                        }.lparams(matchParent, autoSize(60))
                        // Heading for the contract section; the rows that follow each hold two
                        // columns of label and value.
                        textView {
                            text = "合同基本信息:"
                            setTextColorInt(R.color.rma_blue_color)
                            setTextSizeAuto(34)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = margin
                            topMargin = autoSize(25)
                        }
                        // Each info row is a fixed autoSize(60) high line with two columns, each
                        // autoSize(450) wide, where the label starts at the shared margin and the
                        // value sits in a full-width inner layout after emptyView().
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                textView {
                                    text = "类型"
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    setTextSizeAuto(29)
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = margin
                                }
                                linearLayout {
                                    emptyView()
                                    textView {
                                        // The raw inouttype code is turned into display text
                                        // through its extension; a null code gives null text.
                                        text = data.inouttype?.inouttype()
                                        setTextSizeAuto(29)
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent)
                                }.lparams(matchParent, wrapContent)
                            }.lparams(autoSize(450), wrapContent)
                            linearLayout {
                                textView {
                                    text = "现货品种 "
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    setTextSizeAuto(29)
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = margin
                                }
                                linearLayout {
                                    emptyView()
                                    textView {
                                        text = data.deliverygoodsname
                                        setTextSizeAuto(29)
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent) {
                                        // Only the right-hand column's value gets an end margin,
                                        // keeping it off the screen edge.
                                        marginEnd = margin
                                    }

                                }.lparams(matchParent, wrapContent)
                            }.lparams(autoSize(450), wrapContent)
                        }.lparams(matchParent, autoSize(60)) {
                            topMargin = autoSize(25)
                        }
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                textView {
                                    text = "品类"
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    setTextSizeAuto(29)
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = margin
                                }
                                linearLayout {
                                    emptyView()
                                    textView {
                                        text = data.wrstandardname
                                        setTextSizeAuto(29)
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent)
                                }.lparams(matchParent, wrapContent)
                            }.lparams(autoSize(450), wrapContent)
                            linearLayout {
                                textView {
                                    text = "品牌"
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    setTextSizeAuto(29)
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = margin
                                }
                                linearLayout {
                                    emptyView()
                                    textView {
                                        text = data.brandname
                                        setTextSizeAuto(29)
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginEnd = margin
                                    }
                                }.lparams(matchParent, wrapContent)
                            }.lparams(autoSize(450), wrapContent)
                        }.lparams(matchParent, autoSize(60))
                        // Warehouse and quantity labels switch wording on status: "1" gives the
                        // inbound wording, anything else the outbound wording.
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                textView {
                                    if (status == "1") {
                                        text = "入库仓库"
                                    } else {
                                        text = "出库仓库"
                                    }
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    setTextSizeAuto(29)
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = margin
                                }
                                linearLayout {
                                    emptyView()
                                    textView {
                                        text = data.warehousecode
                                        setTextSizeAuto(29)
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent)
                                }.lparams(matchParent, wrapContent)
                            }.lparams(autoSize(450), wrapContent)
                            linearLayout {
                                textView {
                                    if (status == "1") {
                                        text = "入库数量"
                                    } else {
                                        text = "出库数量"
                                    }
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    setTextSizeAuto(29)
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = margin
                                }
                                linearLayout {
                                    emptyView()
                                    textView {
                                        // Quantity is shown as stored, followed by enumdicname in
                                        // the smaller size 17, so the two read as one value.
                                        text = data.qty
                                        setTextSizeAuto(29)
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent)
                                    textView {
                                        text = data.enumdicname
                                        setTextSizeAuto(17)
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginEnd = margin
                                    }
                                }.lparams(matchParent, wrapContent)
                            }.lparams(autoSize(450), wrapContent)
                        }.lparams(matchParent, autoSize(60))
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                textView {
                                    text = "登记时间"
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    setTextSizeAuto(29)
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = margin
                                }
                                linearLayout {
                                    emptyView()
                                    textView {
                                        // applytime is split on spaces, with the first piece shown
                                        // at size 29; a value such as "X Y" shows "X" here and "Y"
                                        // in the next, smaller view.
                                        text = data.applytime?.split(" ")?.get(0)
                                        setTextSizeAuto(29)
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent)
                                    textView {
                                        // Second piece of the same split, shown at size 17 right
                                        // after the first.
                                        text = data.applytime?.split(" ")?.get(1)
                                        setTextSizeAuto(17)
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent)
                                }.lparams(matchParent, wrapContent)
                            }.lparams(autoSize(450), wrapContent)
                            linearLayout {
                                textView {
                                    text = "登记人"
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    setTextSizeAuto(29)
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = margin
                                }
                                linearLayout {
                                    emptyView()
                                    textView {
                                        text = data.applyname
                                        setTextSizeAuto(29)
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginEnd = margin
                                    }

                                }.lparams(matchParent, wrapContent)
                            }.lparams(autoSize(450), wrapContent)
                        }.lparams(matchParent, autoSize(60))
                        // Divider and the whole audited-information section below are built for
                        // every type but only visible when type is "3".
                        view {
                            if (type == "3") {
                                visibility = View.VISIBLE
                            } else {
                                visibility = View.GONE
                            }
                            background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                        }.lparams(matchParent, autoSize(1)) {
                            marginStart = autoSize(36)
                            marginEnd = autoSize(36)
                            topMargin = autoSize(30)
                        }
                        textView {
                            if (type == "3") {
                                visibility = View.VISIBLE
                            } else {
                                visibility = View.GONE
                            }
                            // Heading wording depends on applystatus alone: "1" gives the pending
                            // heading, any other value, null included, gives the audited heading.
                            if (data.applystatus == "1") {
                                text = "待审核登记信息:"
                            } else {
                                text = "已审核登记信息:"
                            }
                            setTextColorInt(R.color.rma_blue_color)
                            setTextSizeAuto(34)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = margin
                            topMargin = autoSize(25)
                        }
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            if (type == "3") {
                                visibility = View.VISIBLE
                            } else {
                                visibility = View.GONE
                            }
                            linearLayout {
                                textView {
                                    text = "审核人"
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    setTextSizeAuto(29)
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = margin
                                }
                                linearLayout {
                                    emptyView()
                                    textView {
                                        text = data.auditname
                                        setTextSizeAuto(29)
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent)
                                }.lparams(matchParent, wrapContent)
                            }.lparams(autoSize(450), wrapContent)
                            linearLayout {
                                textView {
                                    text = "审核时间"
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    setTextSizeAuto(29)
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = margin
                                }
                                linearLayout {
                                    emptyView()
                                    textView {
                                        // Audit time is shown whole at size 24, unlike the apply
                                        // time above, which is split into two sizes.
                                        text = data.audittime
                                        setTextSizeAuto(24)
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent)

                                }.lparams(matchParent, wrapContent)
                            }.lparams(autoSize(450), wrapContent)
                        }.lparams(matchParent, autoSize(60)) {
                            topMargin = autoSize(25)
                        }
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            if (type == "3") {
                                visibility = View.VISIBLE
                            } else {
                                visibility = View.GONE
                            }
                            linearLayout {
                                textView {
                                    text = "审核结果"
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    setTextSizeAuto(29)
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = margin
                                }
                                linearLayout {
                                    emptyView()
                                    textView {
                                        // Same status text as the banner, but here "--" is shown
                                        // whenever the chain yields null, for example when
                                        // applystatus is null.
                                        text = data.applystatus?.inventoryapplystatus() ?: "--"
                                        setTextSizeAuto(29)
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent)

                                }.lparams(matchParent, wrapContent)
                            }.lparams(autoSize(450), wrapContent)
                        }.lparams(matchParent, autoSize(60))
                        // Unlike the fixed autoSize(60) rows, this row wraps its content so a long
                        // remark can take more height.
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            if (type == "3") {
                                visibility = View.VISIBLE
                            } else {
                                visibility = View.GONE
                            }
                            linearLayout {
                                textView {
                                    text = "审核意见"
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    setTextSizeAuto(29)
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = margin
                                }
                                textView {
                                    // The stored audit remark is passed through isBlankString
                                    // before display; a null remark leaves the text null.
                                    text = data.auditremark?.isBlankString()
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = autoSize(100)
                                    marginEnd = autoSize(47)
                                }

                            }.lparams(matchParent, wrapContent)
                        }.lparams(matchParent, wrapContent) {
                            topMargin = autoSize(25)
                        }
                        // Remark input area, visible only in audit mode ("1"); its EditText is
                        // built in every mode, so the lateinit field is always set once onCreate
                        // has run.
                        linearLayout {
                            visibility = if (type == "1") View.VISIBLE else View.GONE
                            textView {
                                text = "审核意见"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(36)
                            }
                            linearLayout {
                                background = resources.getDrawable(R.drawable.rma_item_click_bg)
                                // Storing the EditText in the field lets the reject confirmation
                                // read the text typed at the time the positive button is pressed,
                                // not at build time.
                                ramask_edittext = editText {
                                    // These padding values are raw pixels, not scaled through
                                    // autoSize like the rest of the layout.
                                    setPadding(20, 10, 0, 0)
                                    hint = "请输入审核意见"
                                    gravity = Gravity.TOP or Gravity.LEFT
                                    background = null
                                    // Plain text input class with no extra flags.
                                    inputType = InputType.TYPE_CLASS_TEXT
                                    setHintColorStr("#CCCCCC")
                                    setTextSizeAuto(31)
                                    setTextColorStr("#333333")
                                }.lparams(matchParent, matchParent)
                            }.lparams(matchParent, autoSize(220)) {
                                marginEnd = autoSize(36)
                                marginStart = autoSize(59)
                            }
                        }.lparams(matchParent, autoSize(220)) {
                            topMargin = autoSize(50)
                            bottomMargin = autoSize(40)
                        }
                    }.lparams(autoSize(900), matchParent)
                }
                // Bottom action bar, shown only for the audit ("1") and revoke ("2") modes; within
                // it each button sets its own visibility by type.
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    visibility = if (type == "1" || type == "2") View.VISIBLE else View.GONE
                    textView {
                        visibility = if (type == "1") View.VISIBLE else View.GONE
                        // Reject button (audit mode only); a click opens a confirmation dialog
                        // rather than acting at once.
                        onThrottleFirstClick {
                            AlertDialog.Builder(context).apply {
                                setTitle("操作确认")
                                setMessage("是否确定拒绝审核？")
                                // The remark is required only for reject: an empty text shows a
                                // toast and the dialog still closes, so the user must press the
                                // button again; whitespace-only text is not empty and passes.
                                setPositiveButton("确定") { dialog, which ->
                                    if (ramask_edittext.text.toString().isEmpty()) {
                                        toast("请输入审核意见")
                                    } else {
                                        // Reject is sent as audit status 3 with the remark read
                                        // at confirm time; the screen closes on success.
                                        ProductionInventoryAuditRejectConfirmClick(margin, this@ProductionInventoryActivity)(it)
                                    }
                                }
                                // Cancel does nothing beyond the dialog's default dismissal.
                                setNegativeButton("取消") { dialog, which ->
                                }
                            }.show()
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_save_info_bg
                        text = "审核拒绝"
                        setTextSizeAuto(38)
                        setTextColorInt(R.color.rma_star_color)
                    }.lparams(autoSize(419), autoSize(119)) {
                        marginStart = autoSize(24)
                    }
                    textView {
                        // Accept button (audit mode only); unlike reject, its confirmation does
                        // not check the remark, so it proceeds even when the input is empty.
                        onThrottleFirstClick {
                            AlertDialog.Builder(context).apply {
                                setTitle("操作确认")
                                setMessage("是否确定通过审核？")
                                // Confirm hands the shared margin and this activity to the accept
                                // handler, which is then invoked with the value the click lambda
                                // received.
                                setPositiveButton("确定") { dialog, which ->
                                    ProductionInventoryAuditAcceptConfirmClick(margin, this@ProductionInventoryActivity)(it)
                                }
                                setNegativeButton("取消") { dialog, which ->
                                }
                            }.show()
                        }
                        visibility = if (type == "1") View.VISIBLE else View.GONE
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "审核通过"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.lparams(autoSize(419), autoSize(119)) {
                        marginStart = autoSize(13)
                    }

                    // Revoke button, shown only in mode "2", where it is the bar's single button
                    // and is therefore wider (autoSize(780)) than the two audit buttons.
                    textView {
                        onThrottleFirstClick {
                            AlertDialog.Builder(context).apply {
                                setTitle("操作确认")
                                setMessage("是否确定撤销库存？")
                                // Confirm hands the same margin and activity to the revoke
                                // handler, called the same way as the accept handler.
                                setPositiveButton("确定") { dialog, which ->
                                    ProductionInventoryAuditRevokeConfirmClick(margin, this@ProductionInventoryActivity)(it)
                                }
                                setNegativeButton("取消") { dialog, which ->
                                }
                            }.show()
                        }
                        visibility = if (type == "2") View.VISIBLE else View.GONE
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "撤销"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.lparams(autoSize(780), autoSize(119)) {
                        marginStart = autoSize(59)
                    }
                }.lparams(matchParent, autoSize(144)) {
                    // Bottom gravity inside the frame pins the bar to the screen bottom over the
                    // scroll view.
                    gravity = Gravity.BOTTOM
                }
            }.lparams(matchParent, matchParent)
        }
    }

    /**
     * Assigned during onCreate at the remark input; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ramask_edittext: EditText
}
