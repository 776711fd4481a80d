/*
 * Shows the details of one finance buy application passed in through the launching intent, plus a
 * list of goods supplied by the view model. onCreate builds the whole screen in code with Anko: a
 * top bar, a column of label/value rows read from data, a financing card whose fee text depends on
 * the interest-rate mode, and a RecyclerView backed by financeContentAdapter. The goods query is
 * started with the application's wrfactortypeid at the very top of the layout block. Whatever the
 * view model publishes on wrFactorTypeInfoExDataList is then handed to the adapter by the binding
 * at the end of the layout.
 */
package cn.taldevan.rma.view.base.hnstmain.finance

import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.applystatus
import cn.taldevan.rma.global.data.WrFactorTypeInfoExData
import cn.taldevan.rma.global.data.WrFinanceBuyApplyData
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.global.toWanPercentage
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * The activity holds no state of its own beyond the application record and the adapter; everything
 * shown is read once while onCreate builds the views.
 */
class FinanceManagementDetailsActivity : BaseActivity<FinanceManagementViewModel>() {

    /**
     * Unpacked on first access, which is the query call at the start of onCreate. If the "data"
     * extra is missing, the cast of null to the non-null type throws there, before any view is
     * built.
     */
    val data: WrFinanceBuyApplyData by lazy {
        intent.getParcelableExtra<Parcelable>("data") as WrFinanceBuyApplyData
    }


    /**
     * The order matters: the query is fired before any rows are built, and the list binding is
     * registered only after the RecyclerView and its adapter exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // A null wrfactortypeid is turned into an empty string, so the query is always issued,
            // even when no id is present.
            viewModel.queryWrFactorTypeInfoEx(data.wrfactortypeid ?: "")
            // The outer background is what shows through the 20-unit gap views between the white
            // sections further down.
            background = resources.getDrawable(R.color.segtabment_bg_color)
            // Top bar holding the back button, the title and a one-unit divider pinned to its
            // bottom edge.
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // Bottom divider line of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                // Padding is cleared so the bar's content and the bottom divider sit flush with
                // its edges inside the fixed 120-unit height set just below.
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()

                commonTitle{
                    text = "申请单详情"
                }
            }
            // Every section scrolls together inside this NestedScrollView, including the goods
            // list at the bottom.
            ankoView({ NestedScrollView(it) }, theme = 0) {
                verticalLayout {

                    // Each summary row follows the same pattern: a white 120-unit-high row, a
                    // fixed 250-unit label column with the grey label inset by 36, then the value
                    // in dark text. Because the label column has a fixed width, all values start
                    // at the same horizontal position.
                    linearLayout {
                        background = resources.getDrawable(R.color.white)
                        gravity = Gravity.CENTER_VERTICAL
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView("融出方") {
                                textSizeAuto = 34
                                setTextColorInt(R.color.rma_zhushi_text_color)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(36)
                            }
                        }.lparams(autoSize(250), autoSize(120))
                        textView(data.financename) {
                            textSizeAuto = 34
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, autoSize(120))

                    // itemView() is placed between each pair of summary rows.
                    itemView()

                    linearLayout {
                        background = resources.getDrawable(R.color.white)
                        gravity = Gravity.CENTER_VERTICAL
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView("借款金额") {
                                textSizeAuto = 34
                                setTextColorInt(R.color.rma_zhushi_text_color)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(36)
                            }
                        }.lparams(autoSize(250), autoSize(120))
                        textView(data.tradeamount) {
                            textSizeAuto = 34
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, autoSize(120))

                    itemView()

                    linearLayout {
                        background = resources.getDrawable(R.color.white)
                        gravity = Gravity.CENTER_VERTICAL
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView("保证金") {
                                textSizeAuto = 34
                                setTextColorInt(R.color.rma_zhushi_text_color)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(36)
                            }
                        }.lparams(autoSize(250), autoSize(120))
                        textView(data.freezebuymargin) {
                            textSizeAuto = 34
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, autoSize(120))

                    itemView()

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        background = resources.getDrawable(R.color.white)
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView("交收月") {
                                textSizeAuto = 34
                                setTextColorInt(R.color.rma_zhushi_text_color)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(36)
                            }
                        }.lparams(autoSize(250), autoSize(120))
                        // When deliverymonth is null, the safe call yields null and the elvis
                        // operator shows "-". Otherwise the value is passed through
                        // isBlankString() before display.
                        textView(data.deliverymonth?.isBlankString() ?: "-") {
                            textSizeAuto = 34
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, autoSize(120))

                    itemView()

                    linearLayout {
                        background = resources.getDrawable(R.color.white)
                        gravity = Gravity.CENTER_VERTICAL
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView("商品数量") {
                                textSizeAuto = 34
                                setTextColorInt(R.color.rma_zhushi_text_color)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(36)
                            }
                        }.lparams(autoSize(250), autoSize(120))
                        // The quantity and enumdicname are joined with no separator between them.
                        textView(data.orderqty + data.enumdicname) {
                            textSizeAuto = 34
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, autoSize(120))

                    itemView()

                    linearLayout {
                        background = resources.getDrawable(R.color.white)
                        gravity = Gravity.CENTER_VERTICAL
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView("申请时间") {
                                textSizeAuto = 34
                                setTextColorInt(R.color.rma_zhushi_text_color)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(36)
                            }
                        }.lparams(autoSize(250), autoSize(120))
                        textView(data.applydate) {
                            textSizeAuto = 34
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, autoSize(120))

                    itemView()

                    linearLayout {
                        background = resources.getDrawable(R.color.white)
                        gravity = Gravity.CENTER_VERTICAL
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView("状态") {
                                textSizeAuto = 34
                                setTextColorInt(R.color.rma_zhushi_text_color)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(36)
                            }
                        }.lparams(autoSize(250), autoSize(120))
                        // When applystatus is null, the safe call passes null as the text.
                        // Otherwise the extension applystatus() produces the displayed string.
                        textView(data.applystatus?.applystatus()) {
                            textSizeAuto = 34
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, autoSize(120))

                    // A 20-unit strip with no background of its own separates the summary rows
                    // from the financing section.
                    view().lparams(matchParent,autoSize(20))

                    // The financing section is a white block with a heading, followed by a card
                    // drawn on the yrdz_finance_bg image.
                    verticalLayout {
                        background = resources.getDrawable(R.color.white)
                        textView("融资信息") {
                            textSizeAuto = 34
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(36)
                            topMargin = autoSize(20)
                        }

                        // The card holds four rows of 80 units each, a label row and a value row
                        // twice, which exactly fill its fixed height of 320 (4 × 80). Adding a row
                        // or changing a row height requires changing that total, or the rows will
                        // be clipped or leave a gap.
                        verticalLayout {
                            backgroundResource = R.mipmap.yrdz_finance_bg
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView("产品名称") {
                                    textSizeAuto = 29
                                    setTextColorInt(R.color.hint_text_color)
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = autoSize(23)
                                }
                                // emptyView() sits between the left and right texts in this row
                                // and in the value row below, so the two values line up under
                                // their labels.
                                emptyView()
                                textView("天数/保证金/费用(日)")
                                        .lparams(wrapContent, wrapContent) {
                                            marginEnd = autoSize(23)
                                        }.apply {
                                            textSizeAuto = 29
                                            setTextColorInt(R.color.hint_text_color)
                                        }

                            }.lparams(matchParent, autoSize(80))

                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                // The product name is coloured with a literal hex string through
                                // setTextColorStr, unlike the resource colours used elsewhere.
                                textView(data.productname) {
                                    textSizeAuto = 34
                                    setTextColorStr("#9E6E4E")
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = autoSize(23)
                                }
                                emptyView()

                                // Fee display depends on the interest rate mode
                                val feeValue = when(data.interestratemode){
                                    "1" -> data.interestrate?.toPercentage() ?: "-"
                                    "2" -> data.interestrate?.toWanPercentage() ?: "-"
                                    "3" -> "${data.interestrate}元/${data.enumdicname}"
                                    else -> ""
                                }

                                // The three parts are separated by slashes in the same order as
                                // the label above: days, then margin ratio as a percentage, then
                                // the fee. For example, a financingdays of 30 with mode "3"
                                // renders as 30/<margin>/<rate>元/<enumdicname>. With an
                                // unrecognised mode, the text ends in a bare slash, because
                                // feeValue is empty.
                                textView("${data.financingdays}/${data.marginratio?.toPercentage()}/${feeValue}")
                                        .lparams(wrapContent, wrapContent) {
                                            marginEnd = autoSize(23)
                                        }.apply {
                                            textSizeAuto = 29
                                            setTextColorInt(R.color.rma_black_33)
                                        }
                            }.lparams(matchParent, autoSize(80))

                            // This row and the next have no left-hand text. emptyView() is added
                            // first, and the label follows it in the row.
                            linearLayout {
                                emptyView()
                                gravity = Gravity.CENTER_VERTICAL
                                textView("结息方式/最小天数") {
                                    textSizeAuto = 29
                                    setTextColorInt(R.color.hint_text_color)
                                }.lparams(wrapContent, wrapContent) {
                                    marginEnd = autoSize(23)
                                }
                            }.lparams(matchParent, autoSize(80))

                            linearLayout {
                                emptyView()
                                gravity = Gravity.CENTER_VERTICAL
                                // Only the value "1" maps to 每日; every other value, including
                                // null, maps to 每月.
                                val  interestCalcMode =
                                    when(data.interestsettlemode){
                                        "1" -> "每日"
                                        else -> "每月"
                                    }
                                // The settlement word and interestminlen are joined directly, so
                                // "1" with a minimum of 5 renders as 每日5.
                                textView("$interestCalcMode${data.interestminlen}") {
                                    textSizeAuto = 29
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent) {
                                    marginEnd = autoSize(23)
                                }
                            }.lparams(matchParent, autoSize(80))
                        }.lparams(matchParent, autoSize(320)) {
                            topMargin = autoSize(25)
                            bottomMargin = autoSize(20)
                        }

                    }.lparams(matchParent, wrapContent)

                    view().lparams(matchParent,autoSize(20))
                    // The goods header row sets no background, so it shows the outer background
                    // rather than white.
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        textView("商品信息") {
                            textSizeAuto = 34
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(36)
                        }
                    }.lparams(matchParent, autoSize(70))

                    // The goods list sits inside the scroll view. Nested scrolling is disabled so
                    // that scrolling is handled by the enclosing NestedScrollView rather than the
                    // list itself.
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        // financeContentAdapter is a property initialised when the activity is
                        // constructed, so it already exists when onCreate reaches this line.
                        adapter = financeContentAdapter
                        isNestedScrollingEnabled = false
                    }.lparams(matchParent, matchParent)

                    // The callback copies the list into a fresh mutable list before handing it to
                    // the adapter. A null value is passed on as null rather than as an empty list.
                    viewModel.wrFactorTypeInfoExDataList.bindOptional(context){ value ->
                        financeContentAdapter.setNewData(value?.toMutableList())
                    }
                }
            }.lparams(matchParent,matchParent)
        }

    }

    /**
     * Each new holder receives this activity and its view model. The position and view-type
     * arguments of the factory lambda are ignored, so every row uses the same holder type.
     * viewModel is only read when a holder is created, which happens after onCreate has run.
     */
    private val financeContentAdapter = BaseAdapter<WrFactorTypeInfoExData, FinanceContentVIewHolder> { _, _ ->
        FinanceContentVIewHolder(this, viewModel)
    }
}
