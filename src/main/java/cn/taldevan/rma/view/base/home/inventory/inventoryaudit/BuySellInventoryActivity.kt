/*
 * Builds, entirely in code with Anko builders, a detail screen for one AreaStockApplyData record
 * and, depending on the mode, the controls to audit or revoke it. Three intent extras drive
 * everything. The record supplies every value shown. "type" picks the title, the counterparty
 * side, which audit rows appear and which bottom buttons exist. "status" only switches the
 * warehouse and quantity captions between in and out wording. The view tree is a top bar over a
 * FrameLayout that stacks a scrolling column of two-column rows beneath a bottom action bar. The
 * action handlers receive this activity instance, and data and ramask_edittext are public
 * properties of it.
 */
package cn.taldevan.rma.view.base.home.inventory.inventoryaudit

import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.AreaStockApplyData
import cn.taldevan.rma.global.inouttype
import cn.taldevan.rma.global.inventoryapplystatus
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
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
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 *
 * 描述: 买卖理货审核详情
 *
 */
class BuySellInventoryActivity : BaseActivity<InventoryAuditViewModel>() {

    /**
     * Read lazily from the intent on first use, which happens inside onCreate. A value of "1"
     * selects the in-warehouse captions; any other value, including a missing extra, selects the
     * out-warehouse captions.
     */
    private val status by lazy { intent.getStringExtra("status") }
    /**
     * Mode of the screen: "1" is audit, "2" is revoke and "3" is details, following the title
     * branches below. A missing or unknown value matches none of the visibility checks, so the
     * audit result rows, the remark input and the whole bottom bar all stay GONE.
     */
    private val type by lazy { intent.getStringExtra("type") }
    /**
     * The record behind every value on screen, read once and then reused. It is public, so code
     * holding a reference to this activity, such as the button handlers given
     * this@BuySellInventoryActivity, can reach it.
     */
    val data by lazy { intent.getParcelableExtra<Parcelable>("data") as AreaStockApplyData }
    /**
     * Assigned while the layout is built in onCreate. The editText is created for every type and
     * only hidden unless type is "1", so it is always initialized once onCreate has run. Reading
     * it before that throws UninitializedPropertyAccessException.
     */
    lateinit var ramask_edittext: EditText
    /**
     * Created on first access, which is the bindTaskStatus call at the very start of the layout
     * block in onCreate.
     */
    private val dialog by lazy { createLoadingDialog("请求中...") }


    /**
     * Builds the whole view tree once, after super.onCreate. Nothing is loaded or refreshed here:
     * every value comes from the data extra. The only link to the view model in this method is the
     * loading dialog status.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Bound before any child view is added, so the dialog is tied to
            // viewModel.loadingDialogStatus for the whole life of the screen, including any
            // request started from the bottom buttons.
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            background = resources.getDrawable(R.color.main_hit_bg_color)
            // Top bar built with theme 0. Its children are placed with RelativeLayout rules, which
            // is why the divider below is added with RelativeLayout.LayoutParams.
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // bottom divider line of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, 1.autoSize).apply {
                    // ALIGN_PARENT_BOTTOM keeps the 1-unit strip on the bar's lower edge, whatever
                    // height the bar ends up with.
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize
                setPadding(0, 0, 0, 0)
                // A fixed height of 120 autoSize units and the zero padding above replace the
                // bar's own sizing.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize)
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    // Only the three known types set the title text. For any other type no branch
                    // runs, and the title keeps whatever commonTitle gave it.
                    when (type) {
                        "1" ->
                            text = "审核"
                        "2" ->
                            text = "撤销"
                        "3" ->
                            text = "详情"
                    }
                }

            }
            // A FrameLayout stacks its children. The scroll view is added first and fills it. The
            // action bar is added later, so it is drawn on top and sits at the bottom through its
            // Gravity.BOTTOM layout param.
            frameLayout {
                scrollView {
                    // Content column, 900 autoSize units wide. Each info row below splits into two
                    // halves of 450 units, so the two halves together fill the column exactly.
                    verticalLayout {
                        background = resources.getDrawable(R.color.white)
                        // Status band, 60 units high, at the top of the content.
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            // Only applystatus "2" picks the pass colour; every other value, null
                            // included, gets the details colour. The image below repeats the same
                            // test to choose between the pass icon and the wait icon.
                            if (data.applystatus == "2") {
                                background = resources.getDrawable(R.color.rma_pass_status)

                            } else {
                                background = resources.getDrawable(R.color.rma_details_status)
                            }
                            imageView {
                                if (data.applystatus == "2")
                                    imageResource = R.mipmap.rma_pass_status
                                else
                                    imageResource = R.mipmap.rma_wait_status
                            }.lparams(38.autoSize, 38.autoSize) {
                                marginStart = 37.autoSize
                            }
                            textView {
                                // With the safe call, a null applystatus sets null text, which
                                // TextView shows as empty. Otherwise the label is whatever
                                // inventoryapplystatus() returns for the code.
                                text = data.applystatus?.inventoryapplystatus()
                                textSizeAuto = 31
                                setTextColorInt(R.color.rma_yellow_text_color)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 20.autoSize
                            }
                        }.lparams(matchParent, 60.autoSize)

                        textView {
                            text = "合同基本信息:"
                            setTextColorInt(R.color.rma_blue_color)
                            textSizeAuto = 34
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = 47.autoSize
                            topMargin = 25.autoSize
                        }
                        // Every row below follows this pattern. A horizontal row holds two
                        // 450-wide halves. Each half has a grey caption with a 47-unit start
                        // margin, then a nested matchParent layout that starts with emptyView()
                        // and ends with the black value text.
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                textView {
                                    text = "合同编号"
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    textSizeAuto = 29
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = 47.autoSize
                                }

                                linearLayout {
                                    emptyView()

                                    textView {
                                        // A null contracttype is passed on as an empty string. The
                                        // slash is appended in every case, so the contract number
                                        // that follows always sits after a "/".
                                        text =
                                            "${ViewEnumUtils.getContractType(data.contracttype ?: "")}/"
                                        textSizeAuto = 29
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent)

                                    textView {
                                        text = data.contractno
                                        // Size 17 rather than the 29 used for most values. The
                                        // same smaller size is used for unit names and for time
                                        // parts.
                                        textSizeAuto = 17
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent)
                                }.lparams(matchParent, wrapContent)
                            }.lparams(450.autoSize, wrapContent)

                            linearLayout {
                                textView {
                                    text = "现货品种"
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    textSizeAuto = 29
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = 47.autoSize
                                }

                                linearLayout {
                                    emptyView()

                                    textView {
                                        text = data.deliverygoodsname
                                        textSizeAuto = 29
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginEnd = 47.autoSize
                                    }
                                }.lparams(matchParent, wrapContent)
                            }.lparams(450.autoSize, wrapContent)
                        }.lparams(matchParent, 60.autoSize) {
                            // Only the first row of the section gets extra top spacing of 30
                            // units. The rows after it are simply stacked at their fixed 60-unit
                            // height.
                            topMargin = 30.autoSize
                        }


                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                textView {
                                    text = "点价类型"
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    textSizeAuto = 29
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = 47.autoSize
                                }
                                linearLayout {
                                    emptyView()
                                    textView {
                                        // Same empty-string substitution as for the contract type,
                                        // so getPriceType never receives null.
                                        text = ViewEnumUtils.getPriceType(data.pricetype ?: "")
                                        textSizeAuto = 29
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent)
                                }.lparams(matchParent, wrapContent)
                            }.lparams(450.autoSize, wrapContent)

                            linearLayout {
                                textView {
                                    text = "合同签署量"
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    textSizeAuto = 29
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = 47.autoSize
                                }

                                linearLayout {
                                    emptyView()
                                    //数量
                                    textView {
                                        // The quantity text comes from data.qty and the unit
                                        // beside it from data.enumdicname. The registration
                                        // section below shows the same two fields again.
                                        text = data.qty
                                        textSizeAuto = 29
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent)
                                    //单位
                                    textView {
                                        text = data.enumdicname
                                        textSizeAuto = 17
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginEnd = 47.autoSize
                                    }
                                }.lparams(matchParent, wrapContent)
                            }.lparams(450.autoSize, wrapContent)
                        }.lparams(matchParent, 60.autoSize)

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                textView {
                                    // The side depends on type, not status. In audit mode (type
                                    // "1") the seller caption and sellusername are shown. In
                                    // revoke and details modes the buyer caption and buyusername
                                    // are shown.
                                    text = if (type == "1") "销售方" else "采购方"
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    textSizeAuto = 29
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = 47.autoSize
                                }
                                linearLayout {
                                    emptyView()
                                    textView {
                                        text =
                                            if (type == "1") data.sellusername else data.buyusername
                                        textSizeAuto = 29
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent)
                                }.lparams(matchParent, wrapContent)
                            }.lparams(450.autoSize, wrapContent)
                        }.lparams(matchParent, 60.autoSize)

                        // A 1-unit separator, inset 36 units on both sides, that closes the
                        // contract section.
                        view {
                            background =
                                resources.getDrawable(R.color.rma_hint_line_color_eee)
                        }.lparams(matchParent, 1.autoSize) {
                            marginStart = 36.autoSize
                            marginEnd = 36.autoSize
                            topMargin = 30.autoSize
                        }

                        // The registration section reads the applicant's fields from the same data
                        // record.
                        textView {
                            text = "待审核登记信息:"
                            setTextColorInt(R.color.rma_blue_color)
                            textSizeAuto = 34
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = 47.autoSize
                            topMargin = 25.autoSize
                        }

                        // The first row of this section has a 25-unit top margin to separate it
                        // from the caption above. The remaining rows have empty lparams blocks and
                        // no extra spacing.
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            linearLayout {
                                textView {
                                    text = "类型"
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    textSizeAuto = 29
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = 47.autoSize
                                }

                                linearLayout {
                                    emptyView()

                                    textView {
                                        // inouttype is a nullable field. let runs the same-named
                                        // extension only when the field is non-null; otherwise the
                                        // text is null and shows empty.
                                        text = data.inouttype?.let { it.inouttype() }
                                        textSizeAuto = 29
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent)
                                }.lparams(matchParent, wrapContent)
                            }.lparams(450.autoSize, wrapContent)

                            linearLayout {
                                textView {
                                    text = "品类"
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    textSizeAuto = 29
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = 47.autoSize
                                }

                                linearLayout {
                                    emptyView()

                                    textView {
                                        text = data.wrstandardname
                                        textSizeAuto = 29
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginEnd = 47.autoSize
                                    }
                                }.lparams(matchParent, wrapContent)
                            }.lparams(450.autoSize, wrapContent)
                        }.lparams(matchParent, 60.autoSize) {


                            topMargin = 25.autoSize
                        }

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                textView {
                                    text = "登记时间"
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    textSizeAuto = 29
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = 47.autoSize
                                }

                                linearLayout {
                                    emptyView()

                                    textView {
                                        // applytime is split on spaces. For a value with one
                                        // space, the part before the space shows here in size 29
                                        // and the part after it shows beside it in size 17. A null
                                        // applytime leaves both texts empty.
                                        text = data.applytime?.split(" ")?.get(0)
                                        textSizeAuto = 29
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent)

                                    textView {
                                        text = data.applytime?.split(" ")?.get(1)
                                        textSizeAuto = 17
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent)
                                }.lparams(matchParent, wrapContent)
                            }.lparams(450.autoSize, wrapContent)

                            linearLayout {
                                textView {
                                    text = "品牌"
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    textSizeAuto = 29
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = 47.autoSize
                                }

                                linearLayout {
                                    emptyView()

                                    textView {
                                        text = data.brandname
                                        textSizeAuto = 29
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginEnd = 47.autoSize
                                    }
                                }.lparams(matchParent, wrapContent)
                            }.lparams(450.autoSize, wrapContent)
                        }.lparams(matchParent, 60.autoSize) {


                        }

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                textView {
                                    text = "登记人"
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    textSizeAuto = 29
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = 47.autoSize
                                }

                                linearLayout {
                                    emptyView()
                                    textView {
                                        text = data.applyname
                                        textSizeAuto = 29
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent)
                                }.lparams(matchParent, wrapContent)
                            }.lparams(450.autoSize, wrapContent)

                            linearLayout {
                                textView {
                                    // status only changes the caption: "1" gives the in-warehouse
                                    // wording, and anything else gives the out-warehouse wording.
                                    // The value is warehousecode in both cases. The quantity row
                                    // applies the same rule.
                                    if (status == "1") {
                                        text = "入库仓库"
                                    } else {
                                        text = "出库仓库"
                                    }
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    textSizeAuto = 29
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = 47.autoSize
                                }

                                linearLayout {
                                    emptyView()

                                    textView {
                                        text = data.warehousecode
                                        textSizeAuto = 29
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginEnd = 47.autoSize
                                    }
                                }.lparams(matchParent, wrapContent)
                            }.lparams(450.autoSize, wrapContent)
                        }.lparams(matchParent, 60.autoSize) {


                        }

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                textView {
                                    if (status == "1") {
                                        text = "入库数量"
                                    } else {
                                        text = "出库数量"
                                    }
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    textSizeAuto = 29
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = 47.autoSize
                                }

                                linearLayout {
                                    emptyView()

                                    textView {
                                        // The value is the same data.qty and enumdicname used in
                                        // the contract row. No separate registered amount is read.
                                        text = data.qty
                                        textSizeAuto = 29
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent)

                                    textView {
                                        text = data.enumdicname
                                        textSizeAuto = 17
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginEnd = 47.autoSize
                                    }
                                }.lparams(matchParent, wrapContent)
                            }.lparams(450.autoSize, wrapContent)
                        }.lparams(matchParent, 60.autoSize) {


                        }

                        view {
                            background =
                                resources.getDrawable(R.color.rma_hint_line_color_eee)
                        }.lparams(matchParent, 1.autoSize) {
                            marginStart = 36.autoSize
                            marginEnd = 36.autoSize
                            topMargin = 30.autoSize
                        }

                        // Audit section. It is always shown, but its values stay empty until the
                        // record carries an auditor and an audit time.
                        textView {
                            text = "审核信息:"
                            setTextColorInt(R.color.rma_blue_color)
                            textSizeAuto = 34
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = 47.autoSize
                            topMargin = 25.autoSize
                        }

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                textView {
                                    text = "审核人"
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    textSizeAuto = 29
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = 47.autoSize
                                }

                                linearLayout {
                                    emptyView()

                                    textView {
                                        // isBlankString() is applied only after the safe call, so
                                        // a null auditname still gives null text.
                                        text = data.auditname?.isBlankString()
                                        textSizeAuto = 29
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent)
                                }.lparams(matchParent, wrapContent)
                            }.lparams(450.autoSize, wrapContent)

                            linearLayout {
                                textView {
                                    text = "审核时间"
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    textSizeAuto = 29
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = 47.autoSize
                                }

                                linearLayout {
                                    emptyView()

                                    textView {
                                        // The date part goes through isBlankString() before
                                        // splitting. The time part below splits the raw audittime
                                        // instead.
                                        text = data.audittime?.isBlankString()?.split(" ")?.get(0)
                                        textSizeAuto = 29
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent)

                                    textView {
                                        // getOrNull(1) returns null when audittime has no space,
                                        // so the small time text is left empty instead of indexing
                                        // past the list.
                                        text = data.audittime?.split(" ")?.getOrNull(1)
                                        textSizeAuto = 17
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginEnd = 47.autoSize
                                    }
                                }.lparams(matchParent, wrapContent)
                            }.lparams(450.autoSize, wrapContent)
                        }.lparams(matchParent, 60.autoSize) {


                            topMargin = 25.autoSize
                        }

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            // The audit result row appears only in details mode (type "3"). GONE
                            // also removes its 60-unit height from the column, so the rows below
                            // move up.
                            visibility = if (type == "3") View.VISIBLE else View.GONE
                            linearLayout {
                                textView {
                                    text = "审核结果"
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    textSizeAuto = 29
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = 47.autoSize
                                }

                                linearLayout {
                                    emptyView()

                                    textView {
                                        // Unlike the status band at the top, a null applystatus
                                        // shows "--" here.
                                        text = data.applystatus?.inventoryapplystatus() ?: "--"
                                        textSizeAuto = 29
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent)
                                }.lparams(matchParent, wrapContent)
                            }.lparams(450.autoSize, wrapContent)

                            linearLayout {
                                textView {
                                    text = "审核意见"
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    textSizeAuto = 29
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = 47.autoSize
                                }

                                linearLayout {
                                    emptyView()
                                    textView {
                                        // The remark text is right-aligned in this half, after
                                        // emptyView(), with a 47-unit end margin.
                                        text = data.auditremark?.isBlankString()
                                        textSizeAuto = 29
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginEnd = 47.autoSize
                                    }
                                }.lparams(matchParent, wrapContent)
                            }.lparams(450.autoSize, wrapContent)
                        }.lparams(matchParent, 60.autoSize) {


                        }


                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            // This remark row is also details-only. Here the text sits directly
                            // beside the caption with a 100-unit start margin and no emptyView().
                            // The row height is wrapContent instead of the fixed 60 units used by
                            // the other rows.
                            visibility = if (type == "3") View.VISIBLE else View.GONE
                            linearLayout {
                                textView {
                                    text = "审核意见"
                                    setTextColorInt(R.color.p_normal_summary_txt_color)
                                    textSizeAuto = 29
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = 47.autoSize
                                }

                                textView {
                                    text = data.auditremark?.isBlankString()
                                    textSizeAuto = 29
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = 100.autoSize
                                    marginEnd = 47.autoSize
                                }
                            }.lparams(matchParent, wrapContent)

                        }.lparams(matchParent, wrapContent) {
                            topMargin = 25.autoSize
                        }

                        linearLayout {
                            // Remark input block, shown only in audit mode. It is hidden rather
                            // than left out for the other types, which keeps ramask_edittext
                            // assigned in every mode.
                            visibility = if (type == "1") View.VISIBLE else View.GONE
                            textView {
                                text = "审核意见"
                                textSizeAuto = 31
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 36.autoSize
                            }

                            linearLayout {
                                background =
                                    resources.getDrawable(R.drawable.rma_item_click_bg)
                                // This assignment is the only place ramask_edittext gets its
                                // value. Handlers that read the remark depend on onCreate having
                                // reached this line.
                                ramask_edittext = editText {
                                    // These padding values are raw pixels, not passed through
                                    // autoSize like the other dimensions.
                                    setPadding(20, 10, 0, 0)
                                    hint = "请输入审核意见"
                                    gravity = Gravity.TOP or Gravity.LEFT
                                    // A null background removes the EditText's own background, so
                                    // only the rma_item_click_bg container around it is visible.
                                    background = null
                                    // TYPE_CLASS_TEXT without the multi-line flag keeps the input
                                    // to a single line, even though the box is 220 units high and
                                    // text is pinned to the top-left.
                                    inputType = InputType.TYPE_CLASS_TEXT
                                    setHintColorStr("#CCCCCC")
                                    textSizeAuto = 31
                                    setTextColorStr("#333333")

                                }.lparams(matchParent, matchParent)
                            }.lparams(matchParent, 220.autoSize) {
                                // The box starts 138 units from the row start, leaving room for
                                // the caption placed at 36 units. It stops 47 units short of the
                                // end, matching the value margins above.
                                marginEnd = 47.autoSize
                                marginStart = 138.autoSize
                            }

                        }.lparams(matchParent, 220.autoSize) {
                            // The 40-unit bottom margin is the last spacing in the scroll content.
                            topMargin = 50.autoSize
                            bottomMargin = 40.autoSize
                        }


                    }.lparams(900.autoSize, matchParent)
                }


                // Action bar, visible for types "1" and "2" only. In audit mode it holds two
                // 419-unit buttons with start margins of 24 and 13, 875 units in all. In revoke
                // mode it holds one 780-unit button with a 59-unit margin, 839 units in all.
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    visibility = if (type == "1" || type == "2") View.VISIBLE else View.GONE
                    textView {
                        // Reject and approve appear only in audit mode, and revoke only in revoke
                        // mode. So each visible bar shows exactly one set of actions.
                        visibility = if (type == "1") View.VISIBLE else View.GONE
                        gravity = Gravity.CENTER
                        // The button look comes from mipmap backgrounds rather than a Button
                        // widget. Each action is a plain TextView with a click handler.
                        backgroundResource = R.mipmap.rma_save_info_bg
                        text = "审核拒绝"
                        textSizeAuto = 38
                        setTextColorInt(R.color.rma_star_color)
                        // Reject is sent as audit status 3 with the remark; the screen closes on
                        // success.
                        onThrottleFirstClick(onClick = BuySellAuditSubmitFirst(0, this@BuySellInventoryActivity))
                    }.lparams(419.autoSize, 119.autoSize) { marginStart = 24.autoSize }
                    textView {
                        visibility = if (type == "1") View.VISIBLE else View.GONE
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "审核通过"
                        setTextColorInt(R.color.white)
                        textSizeAuto = 38
                        // Approve goes through the audit-pass request with the remark.
                        onThrottleFirstClick(onClick = BuySellAuditPassAction(0, this@BuySellInventoryActivity))
                    }.lparams(419.autoSize, 119.autoSize) {
                        marginStart = 13.autoSize

                    }
                    textView {
                        // The single revoke action uses the same handler pattern as the audit
                        // buttons, receiving 0 and this activity.
                        visibility = if (type == "2") View.VISIBLE else View.GONE
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "撤销"
                        setTextColorInt(R.color.white)
                        textSizeAuto = 38
                        // Revoke is sent as audit status 5.
                        onThrottleFirstClick(onClick = BuySellAuditSubmitSecond(0, this@BuySellInventoryActivity))
                    }.lparams(780.autoSize, 119.autoSize) {
                        marginStart = 59.autoSize
                    }

                }.lparams(matchParent, 144.autoSize) {
                    // Here gravity is a FrameLayout layout param, so the 144-unit bar sits on the
                    // bottom edge over the scroll view rather than below it.
                    gravity = Gravity.BOTTOM
                }

            }.lparams(matchParent, matchParent)
        }
    }
}
