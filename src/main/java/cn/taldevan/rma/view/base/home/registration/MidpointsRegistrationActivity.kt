/*
 * Builds, in code, a form that records one pricing entry against a single contract and submits it
 * through the view model. A ContractData and a type string arrive as intent extras and are read
 * lazily while onCreate builds the layout. The upper card shows contract facts, the lower card
 * holds two decimal inputs for price and quantity, and a bar pinned to the bottom submits. The
 * four public lateinit views are assigned during layout and handed, through the activity
 * reference, to text watchers. A tap on the bar runs checkUpdate, then getPerationContractInfo,
 * then viewModel.orderPerationOneContract, so the layout must exist before either method runs.
 */
package cn.taldevan.rma.view.base.home.registration

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.setDecimalInputType
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.contract.emptyView
import com.blankj.utilcode.util.ToastUtils
import com.google.protobuf.ByteString
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk25.coroutines.textChangedListener
import org.json.JSONObject

// 点价登记
class MidpointsRegistrationActivity : BaseActivity<RegistrationViewModel>() {
    /**
     * Read lazily from the "type" extra and used only to pick the party label: "1" shows 销售方, and
     * any other value, including null, shows 采购方.
     */
    private val type: String? by lazy {
        intent.getStringExtra("type")
    }

    /**
     * These four views are assigned while onCreate builds the layout. They are public, so the
     * watchers, which receive this activity, can reach them. Reading any of them before that
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var amountText: TextView
    /**
     * Quantity input; its raw text is parsed once by checkUpdate and again by
     * getPerationContractInfo on each submit tap.
     */
    lateinit var qty_edittext: EditText
    /**
     * Goods-price label in the price-adjustment row; its first text is data.pricemove.
     */
    lateinit var goodsPrice: TextView
    /**
     * Price input; as with qty_edittext, the current text rather than any cached number is what
     * gets validated and sent.
     */
    lateinit var price_edittext: EditText

    /**
     * Unlike type, this extra is required: the cast to ContractData is non-null, so a missing
     * extra or a different Parcelable type throws on first access, which happens while the info
     * rows are built in onCreate.
     */
    val data: ContractData by lazy {
        intent.getParcelableExtra<Parcelable>("data") as ContractData
    }

    /**
     * Created on first use, which is the bindTaskStatus call near the top of onCreate, so the
     * dialog exists before any request can start.
     */
    private val dialog: Dialog by lazy {
        createLoadingDialog("请求中...")
    }

    /**
     * savedInstanceState goes only to super; every view is rebuilt from the intent extras on each
     * creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Anko's verticalLayout called on an Activity becomes the content view; everything below
        // nests inside it in declaration order, with the top bar first.
        verticalLayout {
            // Shared start margin for the left cell of every info row, scaled through autoSize.
            val marginSize = autoSize(47)
            background = resources.getDrawable(R.color.main_hit_bg_color)
            // Links the loading dialog to the view model's loadingDialogStatus with the page
            // context. It runs before any submit, so the link is in place for the request started
            // from the bottom bar.
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)

            // 标题栏
            val topBar = QMUITopBar(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
            // The top bar is made outside the Anko DSL, so it is configured fully here and only
            // attached by the explicit AnkoInternals.addView after this block.
            topBar.apply {
                // 底部分割线
                val bottomLine = View(context)
                bottomLine.background = bottomLine.resources.getDrawable(R.color.main_title_bg_color)
                // A line one scaled unit high, pinned to the bottom edge by ALIGN_PARENT_BOTTOM.
                // QMUITopBar is a RelativeLayout, which is why RelativeLayout params are used.
                addView(bottomLine, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                // 状态栏及标题栏高度，结果未使用
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                // Padding is zeroed, and the height is fixed at autoSize(120) through explicit
                // layout params, not taken from the theme height read just above.
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                // The left button and the title come from project extension helpers; only the
                // title text is set here.
                commonLeftButton()
                commonTitle {
                    text = "点价登记"
                }
            }
            // Attaching after configuration puts the bar in as the first child of the vertical
            // layout, above the scrolling content.
            AnkoInternals.addView(this, topBar)

            // The relative layout stacks its two children without rules. The scroll view comes
            // first, then a full-size overlay whose only visible part is the submit bar, drawn on
            // top of the scroll content.
            relativeLayout {
                scrollView {

                    // Fixed column width of autoSize(900). Each two-cell info row splits it into
                    // cells of autoSize(450), since 450 + 450 = 900, so a right cell's end margin
                    // lines up with the column edge.
                    verticalLayout {

                        // 合同基本信息
                        verticalLayout {
                            background = resources.getDrawable(R.color.white)

                            // Section heading at size 34 in blue; the second card's heading reuses
                            // this style.
                            textView {
                                text = "合同基本信息"
                                setTextColorInt(R.color.rma_blue_color)
                                setTextSizeAuto(34)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                marginStart = marginSize
                                topMargin = autoSize(25)
                            }

                            // Each info row is a horizontal LinearLayout of height autoSize(60)
                            // holding one or two cells. Every cell is a label with start margin
                            // marginSize, followed by a matchParent inner layout that holds the
                            // value.
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                // 合同编号
                                linearLayout {
                                    textView {
                                        text = "合同编号"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(width = wrapContent, height = wrapContent) {
                                        marginStart = marginSize
                                    }

                                    linearLayout {
                                        emptyView()

                                        textView {
                                            // A null contracttype is passed to getContractType as
                                            // an empty string. The slash is appended whatever that
                                            // call returns, so the number that follows reads as
                                            // type/number.
                                            text = "${ViewEnumUtils.getContractType(data.contracttype ?: "")}/"
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = wrapContent, height = wrapContent)

                                        textView {
                                            // The contract number is drawn at size 17, smaller
                                            // than the 29 used for the type text beside it.
                                            text = data.contractno
                                            setTextSizeAuto(17)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = wrapContent, height = wrapContent)

                                    }.lparams(width = matchParent, height = wrapContent)

                                }.lparams(width = autoSize(450), height = wrapContent)

                                // 合同签署量
                                linearLayout {
                                    textView {
                                        text = "合同签署量"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(width = wrapContent, height = wrapContent) {
                                        marginStart = marginSize
                                    }

                                    linearLayout {
                                        emptyView()

                                        textView {
                                            // Signed quantity and its unit sit in two text views,
                                            // with the unit at the smaller size 17.
                                            text = data.qty
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = wrapContent, height = wrapContent)

                                        textView {
                                            text = data.enumdicname
                                            setTextSizeAuto(17)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = wrapContent, height = wrapContent) {
                                            // Only the last view of a right-hand cell gets
                                            // marginEnd, which keeps values off the card's right
                                            // edge.
                                            marginEnd = marginSize
                                        }

                                    }.lparams(width = matchParent, height = wrapContent)

                                }.lparams(width = autoSize(450), height = wrapContent)

                            }.lparams(width = matchParent, height = autoSize(60)) {
                                // Only this first row has a top margin, which spaces it from the
                                // heading; the later rows stack directly below.
                                topMargin = autoSize(30)
                            }

                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                // 定价类型
                                linearLayout {
                                    textView {
                                        text = "定价类型"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(width = wrapContent, height = wrapContent) {
                                        marginStart = marginSize
                                    }

                                    linearLayout {
                                        emptyView()

                                        textView {
                                            // As with contract type, a null pricetype reaches the
                                            // lookup as an empty string.
                                            text = ViewEnumUtils.getPriceType(data.pricetype ?: "")
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = wrapContent, height = wrapContent)

                                    }.lparams(width = matchParent, height = wrapContent)

                                }.lparams(width = autoSize(450), height = wrapContent)

                                // 合同暂定价
                                linearLayout {
                                    textView {
                                        text = "合同暂定价"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(width = wrapContent, height = wrapContent) {
                                        marginStart = marginSize
                                    }

                                    linearLayout {
                                        emptyView()

                                        textView {
                                            // Provisional price is formatted as price, 元/, then
                                            // unit; for example, 3500 and 吨 give 3500元/吨.
                                            text = "${data.price}元/${data.enumdicname}"
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = wrapContent, height = wrapContent) {
                                            marginEnd = marginSize
                                        }

                                    }.lparams(width = matchParent, height = wrapContent)

                                }.lparams(width = autoSize(450), height = wrapContent)

                            }.lparams(width = matchParent, height = autoSize(60))

                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                // 销售方 / 采购方
                                linearLayout {
                                    textView {
                                        // The label of this slot depends on the type extra, while
                                        // the value shown below is always data.accountname.
                                        text = if (type == "1") "销售方" else "采购方"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(width = wrapContent, height = wrapContent) {
                                        marginStart = marginSize
                                    }

                                    linearLayout {
                                        emptyView()

                                        textView {
                                            text = data.accountname
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)

                                            // 单行显示，超长时末尾显示省略号
                                            maxLines = 1
                                            // maxEms caps the width at ten ems, so a long account
                                            // name is cut with an ellipsis and does not widen the
                                            // row past its cell.
                                            maxEms = 10
                                            ellipsize = TextUtils.TruncateAt.END
                                        }.lparams(width = wrapContent, height = wrapContent)

                                    }.lparams(width = matchParent, height = wrapContent)

                                }.lparams(width = autoSize(450), height = wrapContent)

                                // 点价合约
                                linearLayout {
                                    textView {
                                        text = "点价合约"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(width = wrapContent, height = wrapContent) {
                                        marginStart = marginSize
                                    }

                                    linearLayout {
                                        emptyView()

                                        textView {
                                            // goodsname fills this slot and deliverygoodsname
                                            // fills 现货品种 in the next row; both are shown as given.
                                            text = data.goodsname
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = wrapContent, height = wrapContent) {
                                            marginEnd = marginSize
                                        }

                                    }.lparams(width = matchParent, height = wrapContent)

                                }.lparams(width = autoSize(450), height = wrapContent)

                            }.lparams(width = matchParent, height = autoSize(60))

                            linearLayout {
                                // This row has only one cell, so the right half of the column
                                // stays empty.
                                gravity = Gravity.CENTER_VERTICAL
                                // 现货品种
                                linearLayout {
                                    textView {
                                        text = "现货品种"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(width = wrapContent, height = wrapContent) {
                                        marginStart = marginSize
                                    }

                                    linearLayout {
                                        emptyView()

                                        textView {
                                            text = data.deliverygoodsname
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = wrapContent, height = wrapContent)

                                    }.lparams(width = matchParent, height = wrapContent)

                                }.lparams(width = autoSize(450), height = wrapContent)

                            }.lparams(width = matchParent, height = autoSize(60))

                            view {
                                // A divider one scaled unit high, inset by autoSize(36) on each
                                // side, that separates the contract facts from the registered
                                // figures.
                                background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                            }.lparams(width = matchParent, height = autoSize(1)) {
                                marginStart = autoSize(36)
                                marginEnd = autoSize(36)
                                topMargin = autoSize(30)
                            }

                            // 已登记点价信息
                            textView {
                                text = "已登记点价信息"
                                setTextColorInt(R.color.rma_blue_color)
                                setTextSizeAuto(34)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                marginStart = marginSize
                                topMargin = autoSize(25)
                            }

                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                // 已定价量
                                linearLayout {
                                    textView {
                                        text = "已定价量"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(width = wrapContent, height = wrapContent) {
                                        marginStart = marginSize
                                    }

                                    linearLayout {
                                        emptyView()

                                        textView {
                                            // Priced quantity and unit are joined by plain string
                                            // concatenation with no separator; for example, 30 and
                                            // 吨 give 30吨.
                                            text = data.pricedqty + data.enumdicname
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = wrapContent, height = wrapContent)

                                    }.lparams(width = matchParent, height = wrapContent)

                                }.lparams(width = autoSize(450), height = wrapContent)

                                // 已点均价
                                linearLayout {
                                    textView {
                                        text = "已点均价"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(width = wrapContent, height = wrapContent) {
                                        marginStart = marginSize
                                    }

                                    linearLayout {
                                        emptyView()

                                        textView {
                                            // 保留两位小数
                                            text = "${NumberUtils.roundNum(data.pricedavg, 2)}元/${data.enumdicname}"
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = wrapContent, height = wrapContent) {
                                            marginEnd = marginSize
                                        }

                                    }.lparams(width = matchParent, height = wrapContent)

                                }.lparams(width = autoSize(450), height = wrapContent)

                            }.lparams(width = matchParent, height = autoSize(60)) {
                                // The last row of the white card carries the bottom margin, which
                                // acts as the card's bottom padding.
                                topMargin = autoSize(25)
                                bottomMargin = autoSize(40)
                            }

                        }.lparams(width = matchParent, height = wrapContent)

                        // 本次点价信息
                        verticalLayout {
                            // The entry card has its own white rounded background with radius 14.
                            // It is set apart from the first card by the autoSize(24) margins in
                            // its layout params further down.
                            backgroundDrawable = createRoundRectDrawable("#ffffff", 14)

                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL

                                textView {
                                    text = "本次点价信息"
                                    setTextColorInt(R.color.rma_blue_color)
                                    setTextSizeAuto(34)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(36)
                                }

                                imageView {
                                    // Inside imageView, this is the ImageView, so the popup
                                    // handler is built once with the icon itself as its argument.
                                    onThrottleFirstClick(onClick = MidpointsPopupClickHandler(this))
                                    imageResource = R.mipmap.rma_zhushi
                                }.lparams(width = autoSize(36), height = autoSize(36)) {
                                    marginStart = autoSize(29)
                                }

                            }.lparams(width = matchParent, height = autoSize(60)) {
                                topMargin = autoSize(36)
                            }

                            // 点价价格 可编辑
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL

                                textView {
                                    text = "点价价格"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(36)
                                }

                                linearLayout {
                                    background = resources.getDrawable(R.drawable.rma_item_click_bg)

                                    editText {
                                        // The field is stored before the watcher is attached, so
                                        // it is already set by the time any text change reaches
                                        // the watcher.
                                        price_edittext = this
                                        // 商品价格 = 点价价格 + 升贴水; 点价金额 = 商品价格 × 点价数量
                                        textChangedListener(init = MidpointsGoodsPriceWatcher(autoSize(36), this@MidpointsRegistrationActivity))
                                        // The top padding of 10 is in raw pixels and does not go
                                        // through autoSize like the other sizes.
                                        setPadding(0, 10, 0, 0)
                                        setSingleLine(true)
                                        gravity = Gravity.CENTER
                                        // The hint 0.00 is only displayed; an empty box still
                                        // fails checkUpdate.
                                        hint = "0.00"
                                        // Clearing the EditText's own background removes its
                                        // default underline, so only the surrounding
                                        // rma_item_click_bg box shows.
                                        background = null
                                        inputType = InputType.TYPE_CLASS_NUMBER
                                        // setDecimalInputType runs after inputType is set to plain
                                        // numbers, so any input type it sets replaces that one.
                                        setDecimalInputType()
                                        setHintColorStr("#CCCCCC")
                                        setTextSizeAuto(31)
                                        setTextColorStr("#333333")
                                    }.lparams(width = matchParent, height = matchParent)

                                }.lparams(width = autoSize(432), height = autoSize(72)) {
                                    marginStart = autoSize(80)
                                }

                                textView {
                                    text = "元/${data.enumdicname}"
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(28)
                                }

                            }.lparams(width = matchParent, height = autoSize(80)) {
                                topMargin = autoSize(20)
                            }

                            // 升贴水 以及 商品价格
                            linearLayout {

                                textView {
                                    text = "升贴水："
                                    setTextColorInt(R.color.text_hit_color)
                                    setTextSizeAuto(29)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    // The start margin is a fixed autoSize(240) rather than
                                    // measured from the row above, so changing the label or box
                                    // margins above leaves this row where it is.
                                    marginStart = autoSize(240)
                                }

                                textView {
                                    // The price adjustment is shown as the raw pricemove string,
                                    // with no formatting.
                                    text = data.pricemove
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_blue_color)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(15)
                                }

                                textView {
                                    text = "商品价格："
                                    setTextColorInt(R.color.text_hit_color)
                                    setTextSizeAuto(29)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(36)
                                }

                                // Captured into goodsPrice at creation. Its text starts equal to
                                // the 升贴水 value shown just before it.
                                textView {
                                    goodsPrice = this
                                    // Shows data.pricemove until a price is typed; the price
                                    // box's watcher then shows price + pricemove.
                                    text = data.pricemove
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_star_color)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(15)
                                }

                            }.lparams(width = matchParent, height = wrapContent) {
                                topMargin = autoSize(10)
                            }

                            // 点价数量 可编辑
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL

                                textView {
                                    text = "点价数量"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(36)
                                }

                                linearLayout {
                                    background = resources.getDrawable(R.drawable.rma_item_click_bg)

                                    editText {
                                        qty_edittext = this
                                        // Same wiring as the price box: qty_edittext is set first,
                                        // and the activity is passed with an explicit label.
                                        textChangedListener(init = MidpointsAmountWatcher(autoSize(36), this@MidpointsRegistrationActivity))
                                        setPadding(0, 10, 0, 0)
                                        setSingleLine(true)
                                        gravity = Gravity.CENTER
                                        hint = "0.00"
                                        background = null
                                        inputType = InputType.TYPE_CLASS_NUMBER
                                        setDecimalInputType()
                                        setHintColorStr("#CCCCCC")
                                        setTextSizeAuto(31)
                                        setTextColorStr("#333333")
                                    }.lparams(width = matchParent, height = matchParent)

                                }.lparams(width = autoSize(432), height = autoSize(72)) {
                                    marginStart = autoSize(80)
                                }

                                textView {
                                    // The quantity box is followed only by the unit name, while
                                    // the price box above shows 元/ and then the unit.
                                    text = data.enumdicname
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(28)
                                }

                            }.lparams(width = matchParent, height = autoSize(80)) {
                                topMargin = autoSize(20)
                            }

                            // 未定价量 以及 全部登记
                            linearLayout {

                                textView {
                                    text = "未定价量："
                                    setTextColorInt(R.color.text_hit_color)
                                    setTextSizeAuto(29)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(240)
                                }

                                textView {
                                    // Unpriced quantity is shown exactly as data.unpricedqty holds
                                    // it.
                                    text = data.unpricedqty
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_blue_color)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(15)
                                }

                                emptyView()

                                textView {
                                    text = "全部登记"
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_green_color)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginEnd = autoSize(180)
                                }

                            }.lparams(width = matchParent, height = wrapContent) {
                                topMargin = autoSize(10)
                            }

                            // 点价金额
                            linearLayout {

                                textView {
                                    text = "点价金额"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(36)
                                }

                                textView {
                                    amountText = this
                                    // Starting text only; the watchers write goods price ×
                                    // quantity once both boxes hold a value.
                                    text = "0元"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(84)
                                }

                            }.lparams(width = matchParent, height = wrapContent) {
                                topMargin = autoSize(30)
                                bottomMargin = autoSize(40)
                            }

                        }.lparams(width = matchParent, height = wrapContent) {
                            marginStart = autoSize(24)
                            marginEnd = autoSize(24)
                            topMargin = autoSize(24)
                            // The bottom margin of autoSize(200) is larger than the submit bar's
                            // height of autoSize(144). At the end of scrolling, the card's last
                            // row can therefore sit clear of the bar that overlays it.
                            bottomMargin = autoSize(200)
                        }

                    }.lparams(width = autoSize(900), height = matchParent)

                }

                // 底部点价登记按钮
                verticalLayout {

                    // An empty spacer with height 0 and weight 1 takes all the remaining height of
                    // the overlay, which pushes the bar to the bottom. A plain View with no
                    // listener does not consume touches, so taps on that area reach the scroll
                    // view beneath.
                    view {
                    }.lparams(width = autoSize(1), height = 0, weight = 1f)

                    linearLayout {
                        background = resources.getDrawable(R.color.white)
                        gravity = Gravity.CENTER_VERTICAL

                        // The listener is on the whole white bar, not just the text, so a tap
                        // anywhere across its autoSize(144) height submits. Validation runs first,
                        // and a failed check ends the handler after its toast.
                        onThrottleFirstClick {

                            if (!checkUpdate()) {
                                return@onThrottleFirstClick
                            }

                            viewModel.orderPerationOneContract(
                                    getPerationContractInfo(
                                            price_edittext.text.toString(),
                                            qty_edittext.text.toString()
                                    ), 1
                            ) { finish() }
                        }

                        // The visible button is a background image with centered text. A TextView
                        // is not clickable by default, so taps on it go to the bar's listener.
                        textView {
                            gravity = Gravity.CENTER
                            backgroundResource = R.mipmap.rma_submit_bg
                            text = "点价登记"
                            setTextColorInt(R.color.white)
                            setTextSizeAuto(38)
                        }.lparams(width = autoSize(780), height = autoSize(119)) {
                            marginStart = autoSize(59)
                        }

                    }.lparams(width = matchParent, height = autoSize(144)) {
                        gravity = Gravity.BOTTOM
                    }

                }.lparams(width = matchParent, height = matchParent)

            }

        }
    }

    // 组装点价登记申请信息
    fun getPerationContractInfo(price: String, qty: String): ManageServiceMI2.ErmcpContractOperateApplyInfo {

        val json_offer = JSONObject().apply {
            put("PricedPrice", price.toDouble())

            put("PricedQty", qty.toDouble())
        }

        // The builder takes the contract id from data and the detail bytes from the JSON just
        // built.
        return ManageServiceMI2.ErmcpContractOperateApplyInfo.newBuilder().apply {
            // A null spotcontractid gives relatedID 0 instead of throwing; a non-null value is
            // converted with toLong.
            relatedID = data.spotcontractid?.toLong() ?: 0
            // The apply type is fixed at 1 for every request built here.
            operateApplyType = 1
            // The JSON text is encoded with Kotlin's default UTF-8 toByteArray and copied into a
            // protobuf ByteString, so the message carries the JSON as bytes, not as a string
            // field.
            detailJson = ByteString.copyFrom(json_offer.toString().toByteArray())
        }.build()
    }

    /**
     * Returns false and shows a toast for the first field that is empty or not a number, checking
     * price before quantity, so one tap shows at most one message.
     */
    fun checkUpdate(): Boolean {

        // 点价价格
        if(price_edittext.text.toString().toDoubleOrNull() == null) {
            ToastUtils.showLong("请输入点价价格")
            return false
        }

        // 点价数量
        if(qty_edittext.text.toString().toDoubleOrNull() == null) {
            ToastUtils.showLong("请输入点价数量")
            return false
        }

        return true
    }

}
