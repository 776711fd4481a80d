/*
 * Builds a screen for registering goods into or out of a warehouse against one contract, with "1"
 * in the type extra choosing inbound purchase wording and any other value outbound sales wording.
 * The contract comes from the intent, and onCreate starts three view-model queries and then draws
 * the screen with Anko. The screen has a contract summary card, a list of earlier registrations
 * that is rebuilt whenever the view model publishes new summary data, and an entry card. On the
 * entry card, category, brand and warehouse are picked through dialog click handlers, and the
 * quantity is typed in. The picks live in three MutableLiveData fields on the activity, and the
 * handlers get the activity itself, so they can write those fields while the row labels observe
 * them. checkUpdate reads the same fields and the quantity EditText, so it only works after
 * onCreate has built the view.
 */
package cn.taldevan.rma.view.base.home.registration

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.AreaStockApplySumData
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.lifecycle.bindOptional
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
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundDrawable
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
 * Activity whose view model is a RegistrationViewModel; it holds the selection state that the
 * dialog click handlers and checkUpdate share.
 */
class WarehouseRegistrationActivity : BaseActivity<RegistrationViewModel>() {
    /**
     * Read lazily from the intent. Only the exact string "1" gives the inbound texts; null and
     * every other value fall through to the outbound branch of each if/else below.
     */
    val type: String? by lazy {
        intent.getStringExtra("type")
    }
    /**
     * Lazy, so the extra is first read at the first use of data in onCreate. The extra must be
     * present and be a ContractData, otherwise that cast throws.
     */
    val data: ContractData by lazy {
        intent.getParcelableExtra<Parcelable>("data") as ContractData
    }
    /**
     * Assigned inside the editText builder in onCreate; checkUpdate reads its text, so calling
     * checkUpdate before onCreate has run throws UninitializedPropertyAccessException.
     */
    lateinit var inventory_quantity: EditText
    /**
     * Lazy, so the dialog is created on first use inside onCreate, after the activity has a usable
     * context, and not during construction.
     */
    private val dialog: Dialog by lazy {
        createLoadingDialog("请求中...")
    }
    /**
     * Warehouse choice. Only a non-empty id counts as selected in checkUpdate; the value is only
     * used as display text.
     */
    val selectWareHouse = MutableLiveData<SelectData>()
    /**
     * Category choice, shown in the category row. It is preset by initData and checked first by
     * checkUpdate.
     */
    val selectWrStandModel = MutableLiveData<SelectData>()
    /**
     * Brand choice, shown in the brand row. It is preset by initData and checked second by
     * checkUpdate.
     */
    val selectWrStandBrand = MutableLiveData<SelectData>()

    /**
     * Preselects category and brand from the contract. A null id or name becomes an empty string,
     * which checkUpdate still treats as not selected.
     */
    fun initData() {
        // postValue sets the value later on the main thread, so reading selectWrStandModel.value
        // right after this call can still return the old value.
        selectWrStandModel.postValue(SelectData(data.wrstandardid.orEmpty(), data.wrstandardname.orEmpty()))
        selectWrStandBrand.postValue(SelectData(data.spotgoodsbrandid.orEmpty(), data.brandname.orEmpty()))
    }

    /**
     * Builds the whole view tree in code. No XML layout is inflated, so every size goes through
     * autoSize.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Binds the loading dialog to the view model's loadingDialogStatus before the queries
            // below are started.
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            // Shared left inset for section titles and label columns. It is also passed to every
            // dialog click handler.
            val contentMargin = autoSize(47)
            background = resources.getDrawable(R.color.main_hit_bg_color)
            // Starts on every onCreate, so a recreated activity asks again. A null contract id is
            // sent as "". The result arrives as areaStockApplySumData, which feeds the registered
            // list below.
            viewModel.queryAreaStockApplySum(data.spotcontractid.orEmpty())
            viewModel.queryWarehouseInfo()
            // Queries by the contract's delivery goods id; a null id is sent as "".
            viewModel.queryWrStandardDetail(data.deliverygoodsid.orEmpty())
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // A one-unit line in the title colour that sits along the bottom edge of the top
                // bar.
                val bottomLine = View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }
                // Uses RelativeLayout params with ALIGN_PARENT_BOTTOM because QMUITopBar lays out
                // its children as a RelativeLayout.
                addView(bottomLine, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                // Padding is cleared and the height is fixed at autoSize(120), so the bar keeps
                // one height no matter what its default height attribute says.
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    // The title picks purchase-inbound or sales-outbound registration wording by
                    // type.
                    text = if (type == "1") "采购入库登记" else "销售出库登记"
                }
            }
            // A FrameLayout stacks the scrolling form and the submit bar, so the bar stays fixed
            // while the form scrolls under it.
            frameLayout {
                scrollView {
                    // Holds both cards. It is autoSize(900) wide, which the two autoSize(450)
                    // columns in each info row split evenly.
                    verticalLayout {
                        // White card with the contract details and the list of earlier
                        // registrations.
                        verticalLayout {
                            background = resources.getDrawable(R.color.white)
                            textView {
                                text = "合同基本信息"
                                setTextColorInt(R.color.rma_blue_color)
                                setTextSizeAuto(34)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                marginStart = contentMargin
                                topMargin = autoSize(25)
                            }
                            // Each info row holds two fixed-width columns, each a label and a
                            // value, vertically centred in a row autoSize(60) tall.
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView {
                                        text = "合同编号"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(width = wrapContent, height = wrapContent) {
                                        marginStart = contentMargin
                                    }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // The contract type text comes from ViewEnumUtils and
                                            // is followed by "/". For example, a type text of T
                                            // and contract number N read as "T/" then "N", with
                                            // the number in the smaller size 17.
                                            text = ViewEnumUtils.getContractType(data.contracttype.orEmpty()) + "/"
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = wrapContent, height = wrapContent)
                                        textView {
                                            text = data.contractno
                                            setTextSizeAuto(17)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = wrapContent, height = wrapContent)
                                    }.lparams(width = matchParent, height = wrapContent)
                                }.lparams(width = autoSize(450), height = wrapContent)
                                linearLayout {
                                    textView {
                                        text = "现货品种"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(width = wrapContent, height = wrapContent) {
                                        marginStart = contentMargin
                                    }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // The goods name is inset by contentMargin on the
                                            // right so it does not touch the card edge.
                                            text = data.deliverygoodsname
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = wrapContent, height = wrapContent) {
                                            marginEnd = contentMargin
                                        }
                                    }.lparams(width = matchParent, height = wrapContent)
                                }.lparams(width = autoSize(450), height = wrapContent)
                            }.lparams(width = matchParent, height = autoSize(60)) {
                                topMargin = autoSize(30)
                            }
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView {
                                        // The labels are swapped on purpose: an inbound (purchase)
                                        // registration names the seller, and an outbound one names
                                        // the buyer. Both show data.accountname.
                                        text = if (type == "1") "销售方" else "采购方"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(width = wrapContent, height = wrapContent) {
                                        marginStart = contentMargin
                                    }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            text = data.accountname
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = wrapContent, height = wrapContent)
                                    }.lparams(width = matchParent, height = wrapContent)
                                }.lparams(width = autoSize(450), height = wrapContent)
                                linearLayout {
                                    textView {
                                        text = "合同签署量"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(width = wrapContent, height = wrapContent) {
                                        marginStart = contentMargin
                                    }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // The signed quantity is followed by its unit in a
                                            // smaller text, using the same enumdicname unit that
                                            // labels the quantity field and the list rows.
                                            text = data.qty
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = wrapContent, height = wrapContent)
                                        textView {
                                            text = data.enumdicname
                                            setTextSizeAuto(17)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = wrapContent, height = wrapContent) {
                                            marginEnd = contentMargin
                                        }
                                    }.lparams(width = matchParent, height = wrapContent)
                                }.lparams(width = autoSize(450), height = wrapContent)
                            }.lparams(width = matchParent, height = autoSize(60))
                            // A thin divider between the contract details and the registered list,
                            // inset by autoSize(36) on both sides.
                            view {
                                background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                            }.lparams(width = matchParent, height = autoSize(1)) {
                                marginStart = autoSize(36)
                                marginEnd = autoSize(36)
                                topMargin = autoSize(30)
                            }
                            textView {
                                // The heading wording follows type, like the list row labels
                                // below.
                                text = if (type == "1") "已登记入库信息" else "已登记出库信息"
                                setTextColorInt(R.color.rma_blue_color)
                                setTextSizeAuto(34)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                marginStart = contentMargin
                                topMargin = autoSize(25)
                            }
                            // This container only holds summary rows. Each update clears it first,
                            // so rows from an earlier update are never left behind.
                            verticalLayout {
                                // 每次汇总数据变化时重建已登记列表
                                viewModel.areaStockApplySumData.bindOptional(context) { list ->
                                    removeAllViews()
                                    // Rows are numbered from 1, so the first item gets the label
                                    // suffix 1. A null list leaves the container empty. Each
                                    // AreaStockApplySumUI call adds its row to this container, and
                                    // a null type is passed as "", which gives the outbound
                                    // wording.
                                    list?.forEachIndexed { index, item ->
                                        AreaStockApplySumUI(type.orEmpty(), index + 1, item, data.enumdicname.orEmpty())
                                    }
                                }
                            }.lparams(width = matchParent, height = wrapContent) {
                                bottomMargin = autoSize(30)
                            }
                        }

                        // Second card for the current registration. It has rounded corners from
                        // createRoundRectDrawable and a white fill.
                        verticalLayout {
                            backgroundDrawable = createRoundRectDrawable("#ffffff", 14)
                            textView {
                                text = if (type == "1") "本次入库信息" else "本次出库信息"
                                setTextColorInt(R.color.rma_blue_color)
                                setTextSizeAuto(34)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                marginStart = contentMargin
                                topMargin = autoSize(25)
                            }
                            linearLayout {
                                background = resources.getDrawable(R.color.white)
                                gravity = Gravity.CENTER_VERTICAL
                                // The registration type shown in this row is fixed by type alone.
                                // Nothing in this file changes it, and its arrow at the row end
                                // stays hidden.
                                onThrottleFirstClick(onClick = EmptyViewClick)
                                textView {
                                    text = if (type == "1") "入库类型" else "出库类型"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(59)
                                }
                                textView {
                                    text = if (type == "1") "采购入库" else "销售出库"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(80)
                                }
                                emptyView()
                                imageView {
                                    // GONE instead of INVISIBLE, so the hidden arrow takes no
                                    // space in the row.
                                    visibility = View.GONE
                                    imageResource = R.mipmap.rma_more
                                }.lparams(width = autoSize(36), height = autoSize(36)) {
                                    marginEnd = autoSize(25)
                                }
                            }.lparams(width = matchParent, height = autoSize(122))
                            linearLayout {
                                background = resources.getDrawable(R.color.white)
                                gravity = Gravity.CENTER_VERTICAL
                                // A new WrStandardDialogClick is built on each throttled click,
                                // given the shared margin and this activity, and invoked with the
                                // tapped row.
                                onThrottleFirstClick { WrStandardDialogClick(contentMargin, this@WarehouseRegistrationActivity)(this@linearLayout) }
                                textView {
                                    text = "品        类"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(59)
                                }
                                textView {
                                    // Registered before the hint text is set below. When a
                                    // non-null choice arrives, the label switches to the chosen
                                    // value and to the dark text colour. A null value leaves
                                    // whatever text and colour were already shown.
                                    selectWrStandModel.bindOptional(context) { selected ->
                                        if (selected != null) {
                                            text = selected.value
                                            setTextColorInt(R.color.rma_black_33)
                                        }
                                    }
                                    // Placeholder text in the light hint colour, shown until a
                                    // category choice replaces it.
                                    text = "请选择品类"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(80)
                                }
                                emptyView()
                                imageView {
                                    imageResource = R.mipmap.rma_more
                                }.lparams(width = autoSize(36), height = autoSize(36)) {
                                    marginEnd = autoSize(25)
                                }
                            }.lparams(width = matchParent, height = autoSize(122))
                            linearLayout {
                                background = resources.getDrawable(R.color.white)
                                gravity = Gravity.CENTER_VERTICAL
                                // Same pattern as the category row, with
                                // WrStandardBrandDialogClick filling selectWrStandBrand.
                                onThrottleFirstClick { WrStandardBrandDialogClick(contentMargin, this@WarehouseRegistrationActivity)(this@linearLayout) }
                                textView {
                                    text = "品        牌"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(59)
                                }
                                textView {
                                    // Mirrors the category label: a non-null brand choice replaces
                                    // the placeholder, and a null one changes nothing.
                                    selectWrStandBrand.bindOptional(context) { selected ->
                                        if (selected != null) {
                                            text = selected.value
                                            setTextColorInt(R.color.rma_black_33)
                                        }
                                    }
                                    text = "请选择品牌"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(80)
                                }
                                emptyView()
                                imageView {
                                    imageResource = R.mipmap.rma_more
                                }.lparams(width = autoSize(36), height = autoSize(36)) {
                                    marginEnd = autoSize(25)
                                }
                            }.lparams(width = matchParent, height = autoSize(122))
                            linearLayout {
                                background = resources.getDrawable(R.color.white)
                                gravity = Gravity.CENTER_VERTICAL
                                // Same pattern again, with WarehouseDialogClick filling
                                // selectWareHouse.
                                onThrottleFirstClick { WarehouseDialogClick(contentMargin, this@WarehouseRegistrationActivity)(this@linearLayout) }
                                textView {
                                    text = if (type == "1") "入库仓库" else "出库仓库"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(59)
                                }
                                textView {
                                    // Shows the chosen warehouse once a non-null value arrives.
                                    // The placeholder set below names the inbound or outbound
                                    // warehouse by type.
                                    selectWareHouse.bindOptional(context) { selected ->
                                        if (selected != null) {
                                            text = selected.value
                                            setTextColorInt(R.color.rma_black_33)
                                        }
                                    }
                                    text = if (type == "1") "请选择入库仓库" else "请选择出库仓库"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(80)
                                }
                                emptyView()
                                imageView {
                                    imageResource = R.mipmap.rma_more
                                }.lparams(width = autoSize(36), height = autoSize(36)) {
                                    marginEnd = autoSize(25)
                                }
                            }.lparams(width = matchParent, height = autoSize(122))
                            // The quantity row. It has a typed field instead of a dialog, followed
                            // by the contract's unit at the far end.
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView {
                                    text = if (type == "1") "入库数量" else "出库数量"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(59)
                                }
                                linearLayout {
                                    background = resources.getDrawable(R.drawable.rma_item_click_bg)
                                    editText {
                                        // Keeps a reference to this field so checkUpdate can read
                                        // the typed quantity later.
                                        inventory_quantity = this
                                        // This padding is in raw pixels, unlike the autoSize
                                        // values around it.
                                        setPadding(0, 10, 0, 0)
                                        setSingleLine(true)
                                        gravity = Gravity.CENTER
                                        hint = "0.00"
                                        background = null
                                        // setDecimalInputType is called right after this line, so
                                        // whatever input type it sets replaces this plain number
                                        // type.
                                        inputType = InputType.TYPE_CLASS_NUMBER
                                        setDecimalInputType()
                                        setHintColorStr("#CCCCCC")
                                        setTextSizeAuto(31)
                                        setTextColorStr("#333333")
                                    }.lparams(width = matchParent, height = matchParent)
                                }.lparams(width = autoSize(432), height = autoSize(72)) {
                                    marginStart = autoSize(80)
                                }
                                emptyView()
                                // The unit label repeats data.enumdicname so the typed quantity is
                                // read in the contract's unit.
                                textView {
                                    text = data.enumdicname
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginEnd = autoSize(28)
                                }
                            }.lparams(width = matchParent, height = autoSize(80)) {
                                topMargin = autoSize(20)
                                bottomMargin = autoSize(40)
                            }
                        }.lparams(width = matchParent, height = wrapContent) {
                            marginStart = autoSize(24)
                            marginEnd = autoSize(24)
                            topMargin = autoSize(24)
                            // The bottom margin of autoSize(200) is larger than the autoSize(144)
                            // submit bar, so the end of this card can scroll clear of the bar that
                            // covers the bottom of the frame.
                            bottomMargin = autoSize(200)
                        }
                    }.lparams(width = autoSize(900), height = matchParent)
                }
                // Added after the scroll view, so the FrameLayout draws it on top of the form. Its
                // layout gravity pins it to the bottom.
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        // A throttled click creates a RegistrationSubmitClick with the shared
                        // margin and this activity, and invokes it with the button.
                        onThrottleFirstClick {
                            // Checks the form and sends the in/out application; see
                            // RegistrationSubmitClick. Each failing check reports through its own
                            // toast.
                            RegistrationSubmitClick(contentMargin, this@WarehouseRegistrationActivity)(this@textView)
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        // The button text follows type: inbound or outbound registration.
                        text = if (type == "1") "入库登记" else "出库登记"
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

    /**
     * 已登记入库/出库汇总中的一行
     */
    fun _LinearLayout.AreaStockApplySumUI(type: String, index: Int, data: AreaStockApplySumData, enumdicname: String) {
        // One summary row: a numbered label on the left and the category, brand and quantity on
        // the right, autoSize(60) tall.
        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            textView {
                // The label wording follows the type passed in, so "1" reads as inbound quantity
                // and anything else as outbound, with the 1-based index appended.
                text = if (type == "1") "已入库量$index" else "已出库量$index"
                setTextSizeAuto(29)
                setTextColorInt(R.color.rma_hint_title_text_color)
            }.lparams(width = wrapContent, height = wrapContent) {
                marginStart = autoSize(47)
            }
            emptyView()
            textView {
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(29)
                // Joins category and brand with "+" and puts the quantity and unit in parentheses.
                // For example, names X and Y, total 12.5 and unit t give "X+Y(12.5t)". A null
                // field is printed as the text "null".
                text = "${data.wrstandardname}+${data.brandname}(${data.totalqty}$enumdicname)"
            }.lparams(width = wrapContent, height = wrapContent) {
                marginEnd = autoSize(47)
            }
        }.lparams(width = matchParent, height = autoSize(60))
    }

    /**
     * Checks the form in a fixed order: category, brand, warehouse, then quantity. It stops at the
     * first failure, shows one long toast and returns false. It reads the LiveData values
     * directly, so a value posted but not yet delivered counts as empty.
     */
    internal fun checkUpdate(): Boolean {
        // A missing choice and a choice whose id is empty both fail here, including the empty id
        // initData posts when the contract has no category id.
        if (selectWrStandModel.value?.id.isNullOrEmpty()) {
            ToastUtils.showLong("请选择品类")
            return false
        }
        // Fails when the brand has no id, for example when the contract had no brand id and
        // nothing was picked.
        if (selectWrStandBrand.value?.id.isNullOrEmpty()) {
            ToastUtils.showLong("请选择型号")
            return false
        }
        // The warehouse has no preset, so it fails until a warehouse choice with a non-empty id
        // has been set.
        if (selectWareHouse.value?.id.isNullOrEmpty()) {
            ToastUtils.showLong("请选择仓库")
            return false
        }
        // Only emptiness is tested, so any non-empty text in the field passes this check. The
        // toast wording follows type.
        if (inventory_quantity.text.toString().isEmpty()) {
            if (type == "1") {
                ToastUtils.showLong("请选择入库数量")
            } else {
                ToastUtils.showLong("请选择出库数量")
            }
            return false
        }

        // Reached only when all four checks pass.
        return true
    }
}
