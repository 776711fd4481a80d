/*
 * Shows one price-fixing record taken from the intent, either as a read-only detail page or, when
 * the "type" extra is "1", as an audit page with an opinion box and reject and approve buttons.
 * All views are built once in onCreate with Anko builders, and the BusinessData fields are read as
 * each row is created, so the "data" extra must be present when the first value row is built. The
 * same type check controls three things: the title text, the visibility of the opinion block and
 * the visibility of the bottom button bar. Clicks are passed to separate listener objects that
 * receive this activity, whose data and ramsk_edittext properties are public. The loading dialog
 * is bound to the view model's loading status before any other view is added.
 */
package cn.taldevan.rma.view.base.home.business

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
import cn.taldevan.rma.global.data.BusinessData
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.protobuf.protoclasses.ErmcpMI1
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
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/***
 *  点价审核
 * */
class MidpointsAuditActivity : BaseActivity<BusinessManagementViewModel>() {
    /**
     * Read once, on first use. A missing extra gives null, and null never equals "1", so the
     * screen then opens in detail mode with the detail title and no audit controls.
     */
    private val type by lazy { intent.getStringExtra("type") }
    /**
     * Resolved on first access, which happens when onCreate builds the first value row. If the
     * "data" extra is missing or is not a BusinessData, the cast throws at that point and the
     * activity fails while building its layout. Later reads return the same instance.
     */
    val data by lazy { intent.getParcelableExtra<Parcelable>("data") as BusinessData }
    /**
     * Assigned in onCreate when the opinion field is built. This happens in detail mode too,
     * because only the field's parent layout is hidden, so the property is set in both modes once
     * onCreate has run. Reading it before that throws UninitializedPropertyAccessException. Being
     * public, it can be reached from any code that holds the activity, such as the two listeners
     * created below.
     */
    lateinit var ramsk_edittext: EditText
    /**
     * Lazy, so the dialog is created only when bindTaskStatus first touches it at the start of
     * onCreate's layout block.
     */
    private val dialog by lazy { createLoadingDialog(this, "请求中...") }

    /**
     * Builds the whole screen in one pass. A top bar comes first, then a FrameLayout that stacks a
     * scrollable content column under a bottom-aligned button bar. Every text is filled from data
     * at creation time.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // On an Activity, Anko's verticalLayout sets this root column as the content view. Every
        // later builder call nests inside it.
        verticalLayout {

            // Ties the lazily created loading dialog to viewModel.loadingDialogStatus. Doing this
            // first means the binding exists before any button can start a request.
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            // A single start inset shared by all labels and by the end of all right-hand values,
            // so both sections line up. The same value is also passed to both button listeners.
            val margin = 47.autoSize()
            background = resources.getDrawable(R.color.segtabment_bg_color)
            // QMUITopBar is created through ankoView. The theme argument 0 means no theme
            // override, so the bar uses the activity's context theme.
            ankoView({ QMUITopBar(it) }, 0) {
                //底部分割线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                    // The RelativeLayout params with ALIGN_PARENT_BOTTOM pin the 1-unit divider to
                    // the bar's lower edge, so it stays under the title at any bar height.
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                // Clears any padding the bar would otherwise apply, so its content sits inside the
                // plain 120-unit height set on the next line.
                setPadding(0, 0, 0, 0)
                // A fixed height of 120 autoSize units, rather than the QMUI attribute height read
                // just above, is what the bar is actually given.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    // For example, type "1" gives "点价审核", while "2" or a missing extra gives
                    // "点价详情".
                    text = if (type == "1") "点价审核" else "点价详情"

                }
            }



            // Fills all remaining height. Children of a FrameLayout overlap, so the button bar
            // added later is drawn on top of the lower part of the scroll view.
            frameLayout {
                scrollView {
                    verticalLayout {
                        // A white card with two sections. Each row in it is a horizontal
                        // LinearLayout 60 units high that holds two cells of 450 units, and each
                        // cell has a grey label and then a dark value.
                        verticalLayout {
                            background = resources.getDrawable(R.color.white)

                            // Section headings use size 34 in the blue colour, so they stand out
                            // from the size-29 labels.
                            textView {
                                text = "合同基本信息"
                                setTextColorInt(R.color.rma_blue_color)

                                setTextSizeAuto(34)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = margin
                                topMargin = 25.autoSize()
                            }

                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView {
                                        text = "合同编号"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = margin
                                    }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // A null contracttype is passed as "" so
                                            // getContractType receives a non-null String. Its
                                            // result is shown with a trailing slash, and the
                                            // contract number follows in the smaller size-17 text.
                                            text = "${ViewEnumUtils.getContractType(data.contracttype ?: "")}/"
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(wrapContent, wrapContent)

                                        textView {
                                            text = data.contractno
                                            setTextSizeAuto(17)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(wrapContent, wrapContent)
                                    }.lparams(matchParent, wrapContent)


                                }.lparams(450.autoSize(), wrapContent)

                                linearLayout {

                                    textView {
                                        // contracttype "1" labels this cell 销售方, and any other
                                        // value, null included, labels it 采购方. The value line
                                        // below uses the same test, and both must stay in step or
                                        // the label and the name would disagree.
                                        text = if (data.contracttype == "1") "销售方" else "采购方"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = margin
                                    }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // Shows sellusername under the 销售方 label and
                                            // buyusername under the 采购方 label.
                                            text = if (data.contracttype == "1") data.sellusername else data.buyusername
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)

                                        }.lparams(wrapContent, wrapContent) {
                                            // Right-hand cells end with the same margin the labels
                                            // start with, so both columns keep an even inset from
                                            // the card edges.
                                            marginEnd = margin
                                        }
                                    }.lparams(matchParent, wrapContent)

                                }.lparams(450.autoSize(), wrapContent)


                            }.lparams(matchParent, 60.autoSize()) {
                                // Only the first row of the section gets a top margin, which
                                // separates it from the heading above.
                                topMargin = 30.autoSize()
                            }

                            //点价类型        现货品种
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView {
                                        text = "点价类型"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = margin
                                    }

                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // As with the contract type, a null pricetype becomes
                                            // "" before the lookup in ViewEnumUtils.
                                            text = ViewEnumUtils.getPriceType(data.pricetype ?: "")
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(wrapContent, wrapContent)
                                    }.lparams(matchParent, wrapContent)

                                }.lparams(450.autoSize(), wrapContent)

                                linearLayout {
                                    textView {
                                        text = "现货品种"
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

                                        }.lparams(wrapContent, wrapContent) {
                                            marginEnd = margin
                                        }
                                    }.lparams(matchParent, wrapContent)

                                }.lparams(450.autoSize(), wrapContent)


                            }.lparams(matchParent, 60.autoSize())

                            //分割线
                            view {
                                // A thin grey divider between the two sections. It is inset 36
                                // units on each side rather than by the text margin.
                                background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                            }.lparams(matchParent, 1.autoSize()) {
                                marginStart = 36.autoSize()
                                marginEnd = 36.autoSize()
                                topMargin = 30.autoSize()
                            }

                            //点价登记信息
                            textView {
                                // Heading for the second section, which shows the registration
                                // that the buttons below act on.
                                text = "待审核登记信息"
                                setTextColorInt(R.color.rma_blue_color)

                                setTextSizeAuto(34)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = margin
                                topMargin = 25.autoSize()
                            }

                            //第一排！
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView {
                                        text = "点价合约"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = margin
                                    }

                                    linearLayout {
                                        emptyView()
                                        textView {
                                            text = data.goodscode
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)

                                        }.lparams(wrapContent, wrapContent)

                                    }.lparams(matchParent, wrapContent)

                                }.lparams(450.autoSize(), wrapContent)

                                linearLayout {
                                    textView {
                                        text = "点价金额"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = margin
                                    }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // The amount string is shown as held in data, with 元
                                            // appended. No number formatting is done here.
                                            text = data.amount + "元"
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)

                                        }.lparams(wrapContent, wrapContent) {
                                            marginEnd = margin
                                        }
                                    }.lparams(matchParent, wrapContent)

                                }.lparams(450.autoSize(), wrapContent)


                            }.lparams(matchParent, 60.autoSize()) {
                                topMargin = 25.autoSize()
                            }

                            //第2排
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView {
                                        text = "点价价格"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = margin
                                    }

                                    linearLayout {
                                        emptyView()

                                        textView {
                                            // The fixed price is followed by a smaller unit
                                            // suffix. The suffix is built from enumdicname, which
                                            // also serves as the quantity unit in the fourth row.
                                            text = data.pricedPrice
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)

                                        }.lparams(wrapContent, wrapContent)

                                        textView {
                                            // The unit reads "元/" plus enumdicname, giving a price
                                            // per unit. The premium row further down uses the same
                                            // suffix.
                                            text = "元/${data.enumdicname}"
                                            setTextSizeAuto(17)
                                            setTextColorInt(R.color.rma_black_33)

                                        }.lparams(wrapContent, wrapContent)

                                    }.lparams(matchParent, wrapContent)

                                }.lparams(450.autoSize(), wrapContent)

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
                                            // The registration time uses size 24, one step smaller
                                            // than the other values, so a longer time string fits
                                            // in the 450-unit cell.
                                            text = data.applytime
                                            setTextSizeAuto(24)
                                            setTextColorInt(R.color.rma_black_33)

                                        }.lparams(wrapContent, wrapContent) {
                                            // The end inset is written as 47.autoSize() directly.
                                            // This is the same expression as margin, so changing
                                            // margin alone would not move this value.
                                            marginEnd = 47.autoSize()
                                        }
                                        textView {
                                            // A fixed "00:00:00" label that is hidden as GONE, so
                                            // it takes no space and only applytime is shown.
                                            text = "00:00:00"
                                            setTextSizeAuto(17)
                                            setTextColorInt(R.color.rma_black_33)
                                            visibility = View.GONE
                                        }.lparams(wrapContent, wrapContent)
                                    }.lparams(matchParent, wrapContent)

                                }.lparams(450.autoSize(), wrapContent)


                            }.lparams(matchParent, 60.autoSize())

                            //第3排
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView {
                                        text = "升贴水"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = margin
                                    }

                                    linearLayout {
                                        emptyView()
                                        textView {
                                            text = data.pricemove
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)

                                        }.lparams(wrapContent, wrapContent)

                                        textView {
                                            text = "元/${data.enumdicname}"
                                            setTextSizeAuto(17)
                                            setTextColorInt(R.color.rma_black_33)

                                        }.lparams(wrapContent, wrapContent)

                                    }.lparams(matchParent, wrapContent)

                                }.lparams(450.autoSize(), wrapContent)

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
                                            // The safe call leaves the text null when applyname is
                                            // null, and a TextView shows null text as empty.
                                            // Otherwise the result of isBlankString on the name is
                                            // shown.
                                            text = data.applyname?.isBlankString()
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)

                                        }.lparams(wrapContent, wrapContent) {
                                            marginEnd = margin
                                        }
                                    }.lparams(matchParent, wrapContent)

                                }.lparams(450.autoSize(), wrapContent)


                            }.lparams(matchParent, 60.autoSize())

                            //第4排
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView {
                                        text = "点价数量"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = margin
                                    }

                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // The quantity is followed by the bare enumdicname in
                                            // the smaller size, with no 元 prefix because this row
                                            // is a count and not a price.
                                            text = data.pricedQty
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)

                                        }.lparams(wrapContent, wrapContent)

                                        textView {
                                            text = data.enumdicname
                                            setTextSizeAuto(17)
                                            setTextColorInt(R.color.rma_black_33)

                                        }.lparams(wrapContent, wrapContent)

                                    }.lparams(matchParent, wrapContent)

                                }.lparams(450.autoSize(), wrapContent)


                            }.lparams(matchParent, 60.autoSize()) {
                                // The bottom margin gives the card space above the opinion block,
                                // or above the end of the scroll content in detail mode.
                                bottomMargin = 50.autoSize()
                            }
                        }
                        linearLayout {
                            // Shown only in audit mode. When it is GONE, its 227-unit height and
                            // its margins stop counting, so the scroll content ends with the card.
                            visibility = if (type == "1") View.VISIBLE else View.GONE

                            background = resources.getDrawable(R.color.white)
                            textView {
                                text = "审核意见"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)

                            }.lparams(wrapContent, wrapContent) {
                                gravity = Gravity.TOP
                                marginStart = 59.autoSize()
                            }
                            // TYPE_CLASS_TEXT without the multi-line flag keeps the field
                            // single-line. The box is 227 units tall with top gravity, but Enter
                            // does not add line breaks.
                            ramsk_edittext = editText {
                                gravity = Gravity.TOP
                                hint = "请输入审核意见"
                                // A null background removes the default EditText underline, so the
                                // field blends into the white row.
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")

                            }.lparams(matchParent, 227.autoSize()) {
                                marginStart = 80.autoSize()
                            }

                        }.lparams(matchParent, 227.autoSize()) {
                            // The 200-unit bottom margin is larger than the 144-unit button bar
                            // that overlays the bottom of the FrameLayout. This lets the opinion
                            // box scroll clear of the buttons. With a smaller margin, the lower
                            // part of the box could stay hidden behind the bar.
                            bottomMargin = 200.autoSize()
                            topMargin = 20.autoSize()

                        }

                    }
                }

                linearLayout {
                    // Uses the same type check as the opinion block, so in detail mode nothing
                    // covers the bottom of the scroll view.
                    visibility = if (type == "1") View.VISIBLE else View.GONE

                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "审核拒绝"
                        gravity = Gravity.CENTER
                        setTextSizeAuto(38)
                        setTextColorInt(R.color.rma_star_color)
                        // Rejects (operate type 3) with the typed opinion; the screen closes on success.
                        onThrottleFirstClick(onClick = MidpointsAuditType3Listener(margin, this@MidpointsAuditActivity))
                        backgroundResource = R.mipmap.rma_save_info_bg
                    }.lparams(419.autoSize(), 119.autoSize()) {
                        marginStart = 24.autoSize()
                    }
                    textView {
                        text = "审核通过"
                        gravity = Gravity.CENTER
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)

                        // Approval is handled by MidpointsAuditType2Listener, which is built with
                        // the same margin and activity as the reject listener. What it sends is
                        // decided inside that class.
                        onThrottleFirstClick(onClick = MidpointsAuditType2Listener(margin, this@MidpointsAuditActivity))
                        backgroundResource = R.mipmap.rma_submit_bg
                    }.lparams(419.autoSize(), 119.autoSize()) {
                        marginStart = 13.autoSize()

                    }

                    // This is the third child of the horizontal bar, after the two buttons. With a
                    // matchParent width it takes whatever width the buttons leave.
                    view {
                        background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                    }.lparams(matchParent, 1.autoSize()) {
                        marginStart = 36.autoSize()
                        marginEnd = 36.autoSize()
                        topMargin = 30.autoSize()
                    }
                }.lparams(matchParent, 144.autoSize()) {
                    // In a FrameLayout, Gravity.BOTTOM pins this bar to the lower edge, over the
                    // scroll view, instead of the default top-left position.
                    gravity = Gravity.BOTTOM
                }

            }.lparams(matchParent, matchParent)


        }


    }


    /**
     * 构建审核请求的申请信息
     */
    private fun getPerationContractInfo(): ErmcpMI1.ContractOperateApplyInfo {
        // A protobuf builder starts with every field at its default value. Only relatedID is
        // filled in before build().
        val builder = ErmcpMI1.ContractOperateApplyInfo.newBuilder()
        // operateapplyid is parsed as a Long. For example, "1024" gives 1024L and null gives 0
        // through the elvis. A non-numeric string, or a number outside the Long range, makes
        // toLong throw NumberFormatException instead of falling back to 0.
        builder.relatedID = data.operateapplyid?.toLong() ?: 0
        // build() returns an immutable message. Any other field of ContractOperateApplyInfo that a
        // caller needs must be set on a new builder.
        return builder.build()
    }
}
