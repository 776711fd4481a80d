/*
 * Builds a scrolling form in code with Anko where the user picks an account, a variety, a
 * contract, a direction, an open or close type, a price, a quantity and a business type, then
 * links them to spot orders, with a submit bar pinned over the bottom. Each pick lives in one of
 * the six MutableLiveData fields below. The dialog click listener classes are handed this
 * activity, and observers bound with bindOptional copy each value into its TextView. The 查询 button
 * collects the picks and the three search boxes into viewModel.querySCMiddleGoods, and rows return
 * through viewModel.associationsSpotDataList into the adapter. The business type value is read by
 * several observers, so the order in which the user picks matters.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.SCMiddleGoodsData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.google.gson.Gson
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Form that links futures-side selections to spot rows. The spot search, the column header and the
 * result list show for a business type that needs a spot order (any but "0" 无关联).
 */
class FillSingleConnectionActivity : BaseActivity<FillSingleConnectionViewModel>() {

    /**
     * Holds the picked business type. Null until the user picks one. Five observers below show or
     * hide the spot sections from it, and the goods group observer reads its id "001" at the
     * moment a variety changes. Changing the type later does not re-run that observer.
     */
    val selectBusinessType = MutableLiveData<SelectData?>()
    /**
     * Holds the picked account. AccountTextObserver shows it in the account row, and the account
     * dialog listener receives this activity.
     */
    val selectAccountData = MutableLiveData<AccountData?>()
    /**
     * Holds the picked variety. Its id goes to the query as the second argument, or "" when
     * nothing is picked. Each change runs the observer on the variety label, which may also
     * overwrite selectGoods.
     */
    val selectGoodsGroup = MutableLiveData<SelectData?>()
    /**
     * Holds the picked contract. Besides its label, the quantity listener reads its id and
     * agreeunit to compute the spot figure.
     */
    val selectGoods = MutableLiveData<SelectData?>()
    /**
     * Holds the direction. It starts at id "0" from initData, and the query sends "0" when the
     * value is null.
     */
    val selectBuyOrSell = MutableLiveData<SelectData?>()
    /**
     * Holds the open or close type. It starts at id "1" from initData, matching the "建仓" text the
     * label shows before the posted value arrives.
     */
    val selectChannelBuildType = MutableLiveData<SelectData?>()

    /**
     * Seeds the direction and open type defaults. postValue hands the values to the main thread
     * later rather than setting them at once. LiveData passes the latest value to observers that
     * become active afterwards, so the observers bound further down in onCreate still receive
     * these defaults.
     */
    fun initData() {
        selectBuyOrSell.postValue(SelectData("0", "买入"))
        selectChannelBuildType.postValue(SelectData("1", "建仓"))
    }

    /**
     * Shows the spot figure next to the quantity field. It is assigned inside the quantity row
     * below, so code that runs before that point must not read it.
     */
    lateinit var spot_number: TextView
    /**
     * Price input. It is assigned when its view is built and is not read elsewhere in this class.
     */
    lateinit var price_edittext: MangeNumberEditText2
    /**
     * Quantity input. The variety observer hides it for business type "001" and shows it again for
     * any other type, so it must already be assigned when that observer first runs.
     */
    lateinit var number_edittext: MangeNumberEditText2

    /**
     * Spot number, counterparty and spot goods search boxes. Their text is read only when 查询 is
     * clicked, and an empty box is sent as an empty string.
     */
    lateinit var spot_number_edittext: EditText
    lateinit var counterparty_edittext: EditText
    lateinit var spot_goods_edittext: EditText

    /**
     * The view holder factory ignores both of its arguments and builds a new
     * FillSingleAssociationsViewHolder from this activity and the view model each time. Rows reach
     * the adapter only through setList, in the observer at the end of the scroll content.
     */
    private val businessAssociationsAdapter: BaseAdapter<SCMiddleGoodsData, FillSingleAssociationsViewHolder> =
        BaseAdapter<SCMiddleGoodsData, FillSingleAssociationsViewHolder>({ _, _ ->
            FillSingleAssociationsViewHolder(this, viewModel)
        })

    /**
     * Calls super first so that viewModel and the base activity setup exist before the layout
     * below reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Anko verticalLayout called on an Activity becomes the content view. Every view,
        // observer and lateinit assignment of the screen is made inside this one block.
        verticalLayout {
            //绑定进度等待状态
            val loadingDialog = this@FillSingleConnectionActivity.createLoadingDialog("")
            loadingDialog.bindTaskStatus(context, viewModel.loadingDialogStatus)

            // Runs before any observer is bound. Because postValue delivers later, the direction
            // and open type labels still receive the defaults once they are bound.
            initData()
            background = resources.getDrawable(R.color.rma_hint_line_color_eee)

            // Top bar. A 1-unit view with ALIGN_PARENT_BOTTOM (QMUITopBar is a RelativeLayout)
            // draws a line under it, and its height is fixed at autoSize(120) with the padding set
            // to zero.
            ankoView({ QMUITopBar(it) }, theme = 0) {
                //标题栏底部分割线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "填单关联"
                }
            }

            // The frame stacks the scroll view and the bottom bar in the same area. The bar is
            // pinned with Gravity.BOTTOM and is drawn over the end of the scroll content.
            frameLayout {

                ankoView({ NestedScrollView(it) }, theme = 0) {

                    verticalLayout {

                        // Account row. The whole row is clickable, and clicks pass through
                        // onThrottleFirstClick before the account dialog listener is called with
                        // the clicked view. The label block is autoSize(210) wide in every row, so
                        // the values start at the same x in each row.
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            onThrottleFirstClick {
                                AccountDialogClickListener(this@FillSingleConnectionActivity)(it)
                            }
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                //左侧标签
                                textView {
                                    text = "*"
                                    textColorInt = R.color.rma_star_color
                                    textSizeAuto = 31
                                }.lparams {
                                    marginStart = autoSize(37)
                                }
                                textView {
                                    text = "账户"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_black_33
                                }.lparams {
                                    marginStart = autoSize(10)
                                }
                            }.lparams(width = autoSize(210), height = autoSize(95))
                            textView {
                                // AccountTextObserver is handed this TextView and decides what it
                                // shows. "请选择账户" in the hint color is only what shows before it
                                // runs.
                                selectAccountData.bindOptional(context, AccountTextObserver(this))
                                text = "请选择账户"
                                textSizeAuto = 31
                                textColorInt = R.color.rma_hint_text_color_ccc
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                            }
                            emptyView()
                            imageView {
                                imageResource = R.mipmap.rma_more
                            }.lparams(width = autoSize(36), height = autoSize(36)) {
                                marginEnd = autoSize(25)
                            }
                        }.lparams(width = matchParent, height = autoSize(95))
                        itemView()

                        // Variety and contract row: two weighted pickers share the width after the
                        // 210-wide label block, separated by 24 units of margin.
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                //左侧标签
                                textView {
                                    text = "*"
                                    textColorInt = R.color.rma_star_color
                                    textSizeAuto = 31
                                }.lparams {
                                    marginStart = autoSize(37)
                                }
                                textView {
                                    text = "合约"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_black_33
                                }.lparams {
                                    marginStart = autoSize(10)
                                }
                            }.lparams(width = autoSize(210), height = autoSize(95))
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                backgroundResource = R.drawable.qyfg_search_item_bg
                                onThrottleFirstClick {
                                    // The variety dialog opens 100 ms after the click through a
                                    // Handler on the current looper, not inside the click
                                    // callback.
                                    val d = if (selectBusinessType.value?.id == "001") listOf("美元CNY") else listOf("玻璃", "PTA")
                                    Handler().postDelayed({
                                        GoodsGroupDialogClickListener(this@FillSingleConnectionActivity)(it)
                                    }, 100)
                                }
                                textView {
                                    // Runs on each variety change. Example: with business type id
                                    // "001", picking any variety shows "掉期", posts contract
                                    // SelectData("1", "期货合约"), hides the quantity field and clears
                                    // spot_number. With any other type, the label shows the
                                    // variety and the quantity field is visible. If no business
                                    // type is picked, the label falls back to "品种" after either
                                    // branch.
                                    selectGoodsGroup.bindOptional(context) {
                                        if (selectBusinessType.value?.id == "001") {
                                            text = "掉期"
                                            selectGoods.postValue(SelectData("1", "期货合约"))
                                            number_edittext.visibility = View.GONE
                                            spot_number.text = ""
                                        } else {
                                            number_edittext.visibility = View.VISIBLE
                                            text = it?.value
                                        }
                                        if (selectBusinessType.value == null) text = "品种"
                                    }
                                    text = "品种"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_black_33
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = autoSize(10)
                                }
                                emptyView()
                                imageView {
                                    imageResource = R.mipmap.rma_down
                                }.lparams(width = autoSize(23), height = autoSize(23)) {
                                    marginEnd = autoSize(14)
                                }
                            }.lparams(width = 0, height = autoSize(84), weight = 1f) {
                                marginEnd = autoSize(24)
                            }
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                backgroundResource = R.drawable.qyfg_search_item_bg
                                onThrottleFirstClick {
                                    GoodsDialogClickListener(this@FillSingleConnectionActivity)(it)
                                }
                                textView {
                                    // A null contract gives setText(null), which leaves the label
                                    // empty rather than showing "期货合约" again.
                                    selectGoods.bindOptional(context) {
                                        text = it?.value
                                    }
                                    text = "期货合约"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_black_33
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = autoSize(10)
                                }
                                emptyView()
                                imageView {
                                    imageResource = R.mipmap.rma_down
                                }.lparams(width = autoSize(23), height = autoSize(23)) {
                                    marginEnd = autoSize(14)
                                }
                            }.lparams(width = 0, height = autoSize(84), weight = 1f) {
                                marginEnd = autoSize(32)
                            }
                        }.lparams(width = matchParent, height = autoSize(95))
                        itemView()

                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                //左侧标签
                                textView {
                                    text = "*"
                                    textColorInt = R.color.rma_star_color
                                    textSizeAuto = 31
                                }.lparams {
                                    marginStart = autoSize(37)
                                }
                                textView {
                                    text = "方向"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_black_33
                                }.lparams {
                                    marginStart = autoSize(10)
                                }
                            }.lparams(width = autoSize(210), height = autoSize(95))
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                backgroundResource = R.drawable.qyfg_search_item_bg
                                // Direction picker. The same throttled click pattern opens the buy
                                // or sell choice through BuyOrSellClick, which receives this
                                // activity.
                                onThrottleFirstClick {
                                    BuyOrSellClick(this@FillSingleConnectionActivity)(it)
                                }
                                textView {
                                    // A new direction re-queries the spot orders once a variety is picked.
                                    (selectBuyOrSell as LiveData<SelectData>).bindOptional(context, BuyOrSellTextObserver(this, this@FillSingleConnectionActivity))
                                    text = "买入"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_black_33
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = autoSize(10)
                                }
                                emptyView()
                                imageView {
                                    imageResource = R.mipmap.rma_down
                                }.lparams(width = autoSize(23), height = autoSize(23)) {
                                    marginEnd = autoSize(14)
                                }
                            }.lparams(width = 0, height = autoSize(84), weight = 1f) {
                                marginEnd = autoSize(24)
                            }
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                backgroundResource = R.drawable.qyfg_search_item_bg
                                onThrottleFirstClick {
                                    // Open or close type picker, handled through BuildTypeClick.
                                    // Its label only shows the value, and no other view in this
                                    // class depends on it.
                                    BuildTypeClick(this@FillSingleConnectionActivity)(it)
                                }
                                textView {
                                    selectChannelBuildType.bindOptional(context) {
                                        text = it?.value
                                    }
                                    text = "建仓"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_black_33
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = autoSize(10)
                                }
                                emptyView()
                                imageView {
                                    imageResource = R.mipmap.rma_down
                                }.lparams(width = autoSize(23), height = autoSize(23)) {
                                    marginEnd = autoSize(14)
                                }
                            }.lparams(width = 0, height = autoSize(84), weight = 1f) {
                                marginEnd = autoSize(32)
                            }
                        }.lparams(width = matchParent, height = autoSize(95))

                        itemView()

                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                //左侧标签
                                textView {
                                    text = "*"
                                    textColorInt = R.color.rma_star_color
                                    textSizeAuto = 31
                                }.lparams {
                                    marginStart = autoSize(37)
                                }
                                textView {
                                    text = "价格"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_black_33
                                }.lparams {
                                    marginStart = autoSize(10)
                                }
                            }.lparams(width = autoSize(210), height = autoSize(95))
                            // The price input sits in a fixed autoSize(485) container and fills it
                            // by weight, minus a 36-unit end margin. It passes 2 to setDecimal,
                            // where the quantity field passes 0.
                            linearLayout {
                                ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                                    setDecimal(2)
                                    price_edittext = this
                                    setOnTextChangeListener { _, _ ->
                                    }
                                }.lparams(width = 0, height = autoSize(72), weight = 1f) {
                                    marginEnd = autoSize(36)
                                }
                            }.lparams(width = autoSize(485), height = autoSize(95))
                        }.lparams(width = matchParent, height = autoSize(95))
                        itemView()

                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                //左侧标签
                                textView {
                                    text = "*"
                                    textColorInt = R.color.rma_star_color
                                    textSizeAuto = 31
                                }.lparams {
                                    marginStart = autoSize(37)
                                }
                                textView {
                                    text = "数量"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_black_33
                                }.lparams {
                                    marginStart = autoSize(10)
                                }
                            }.lparams(width = autoSize(210), height = autoSize(95))
                            linearLayout {
                                ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                                    setDecimal(0)
                                    number_edittext = this
                                    // Recomputes the spot figure on each text change. Example:
                                    // input "3" with a contract whose agreeunit is "10" gives 3.0
                                    // × 10.0 and shows "现货30.0吨". A null agreeunit counts as 0.0,
                                    // giving "现货0.0吨". With no contract id the figure is cleared.
                                    // Empty input returns early and leaves the previous figure as
                                    // it was.
                                    setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {
                                        override fun onTextChange(view: View?, s: String?) {
                                            if (!s.isNullOrEmpty()) {
                                                if (!selectGoods.value?.id.isNullOrEmpty()) {
                                                    spot_number.text = "现货${s?.toDouble()?.times(selectGoods.value?.agreeunit?.toDouble() ?: 0.0)}吨"
                                                } else {
                                                    spot_number.text = ""
                                                }
                                            }
                                        }
                                    })
                                }.lparams(width = 0, height = autoSize(72), weight = 1f) {
                                    marginEnd = autoSize(36)
                                }
                            }.lparams(width = autoSize(485), height = autoSize(95))
                            //折算的现货数量
                            textView {
                                // Assigned here, after the quantity listener and the variety
                                // observer that write to it. Both only run after later events, a
                                // text change or a posted variety, so the field is set by then.
                                spot_number = this
                                textSizeAuto = 31
                                textColorInt = R.color.rma_yellow_text_color
                            }.lparams(width = wrapContent, height = wrapContent)
                        }.lparams(width = matchParent, height = autoSize(95))
                        itemView()

                        // Business type row. Unlike the rows above, it has no fixed-width label
                        // block, and its value is placed with a margin of 80 units.
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            onThrottleFirstClick {
                                BusinessTypeClick(this@FillSingleConnectionActivity)(it)
                            }
                            //左侧标签
                            textView {
                                text = "*"
                                textColorInt = R.color.rma_star_color
                                textSizeAuto = 31
                            }.lparams {
                                marginStart = autoSize(37)
                            }
                            textView {
                                text = "业务类型"
                                textSizeAuto = 31
                                textColorInt = R.color.rma_black_33
                            }.lparams {
                                marginStart = autoSize(10)
                            }
                            textView {
                                // Only the text is replaced here. The value keeps the hint color
                                // set below. The same LiveData also drives the visibility of the
                                // spot sections further down.
                                selectBusinessType.bindOptional(context) {
                                    text = it?.value
                                }
                                text = "请选择业务类型"
                                textSizeAuto = 31
                                textColorInt = R.color.rma_hint_text_color_ccc
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(80)
                            }
                            emptyView()
                            imageView {
                                imageResource = R.mipmap.rma_more
                            }.lparams(width = autoSize(36), height = autoSize(36)) {
                                marginEnd = autoSize(25)
                            }
                        }.lparams(width = matchParent, height = autoSize(95))

                        // 分割
                        view {
                            background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                        }.lparams(width = matchParent, height = autoSize(18))

                        //查询的现货类型
                        linearLayout {
                            selectBusinessType.bindOptional(context) {
                                // Shown for a business type other than "0" (无关联), which the
                                // submit requires a spot order for. A null type hides it. The
                                // same rule applies to the search row, the query row, the header
                                // and the list below.
                                visibility = if (it != null && it.id != "0") View.VISIBLE else View.GONE
                            }
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "现货订单"
                                textSizeAuto = 34
                                textColorInt = R.color.rma_black_33
                            }.lparams {
                                marginStart = autoSize(32)
                            }
                            emptyView()
                            textView {
                                // The red figure on the right follows viewModel.selectSpotData
                                // through RelatedQtyTextUpdater, which also gets this activity and
                                // computes the text.
                                viewModel.selectSpotData.bindOptional(context, RelatedQtyTextUpdater(this, this@FillSingleConnectionActivity))
                                textSizeAuto = 29
                                textColorInt = R.color.rma_red_color
                            }.lparams {
                                marginEnd = autoSize(32)
                            }
                        }.lparams(width = matchParent, height = autoSize(95))

                        //三个搜索条件
                        linearLayout {
                            // Same visibility rule as the spot order title row.
                            selectBusinessType.bindOptional(context) {
                                visibility = if (it != null && it.id != "0") View.VISIBLE else View.GONE
                            }
                            background = resources.getDrawable(R.color.white)
                            linearLayout {
                                backgroundResource = R.drawable.qyfg_search_item_bg
                                editText {
                                    spot_number_edittext = this
                                    gravity = Gravity.CENTER_VERTICAL
                                    hint = "搜索现货编号"
                                    // Clearing the background removes the EditText's default
                                    // underline, so only the rounded search item background shows.
                                    background = null
                                    setHintColorStr("#CCCCCC")
                                    textSizeAuto = 31
                                    // The spot number field uses the number input type, so the
                                    // soft keyboard offers digits for it.
                                    inputType = InputType.TYPE_CLASS_NUMBER
                                    setTextColorStr("#333333")
                                }.lparams(width = matchParent, height = autoSize(80))
                            }.lparams(width = 0, height = autoSize(80), weight = 1f) {
                                marginStart = autoSize(28)
                            }

                            linearLayout {
                                backgroundResource = R.drawable.qyfg_search_item_bg
                                editText {
                                    counterparty_edittext = this
                                    gravity = Gravity.CENTER_VERTICAL
                                    hint = "搜索对手方"
                                    background = null
                                    setHintColorStr("#CCCCCC")
                                    textSizeAuto = 31
                                    inputType = InputType.TYPE_CLASS_TEXT
                                    setTextColorStr("#333333")
                                }.lparams(width = matchParent, height = autoSize(80))
                            }.lparams(width = 0, height = autoSize(80), weight = 1f) {
                                marginStart = autoSize(28)
                                marginEnd = autoSize(28)
                            }

                            linearLayout {
                                backgroundResource = R.drawable.qyfg_search_item_bg
                                editText {
                                    spot_goods_edittext = this
                                    gravity = Gravity.CENTER_VERTICAL
                                    hint = "搜索现货商品"
                                    background = null
                                    setHintColorStr("#CCCCCC")
                                    textSizeAuto = 31
                                    inputType = InputType.TYPE_CLASS_TEXT
                                    setTextColorStr("#333333")
                                }.lparams(width = matchParent, height = autoSize(80))
                            }.lparams(width = 0, height = autoSize(80), weight = 1f) {
                                marginEnd = autoSize(28)
                            }
                        }.lparams(width = matchParent, height = autoSize(90))

                        // 分割
                        view {
                            background = resources.getDrawable(R.color.white)
                        }.lparams(width = matchParent, height = autoSize(18))

                        //查询那一行
                        linearLayout {
                            // Same rule again. When this row is hidden it cannot be clicked, so a
                            // click always happens with a business type other than "0" picked.
                            selectBusinessType.bindOptional(context) {
                                visibility = if (it != null && it.id != "0") View.VISIBLE else View.GONE
                            }
                            background = resources.getDrawable(R.color.white)
                            textView {
                                onThrottleFirstClick {
                                    // The arguments are, in order: direction id (default "0"),
                                    // variety id (default ""), the three search texts as typed,
                                    // and business type id (default ""). Because of the visibility
                                    // rule, the business type default is never used from this
                                    // button.
                                    viewModel.querySCMiddleGoods(
                                        selectBuyOrSell.value?.id ?: "0",
                                        selectGoodsGroup.value?.id ?: "",
                                        spot_number_edittext.text.toString(),
                                        counterparty_edittext.text.toString(),
                                        spot_goods_edittext.text.toString(),
                                        selectBusinessType.value?.id ?: ""
                                    )
                                }
                                gravity = Gravity.CENTER
                                backgroundResource = R.drawable.yrdz_item_click_bg
                                text = "查询"
                                textSizeAuto = 34
                                textColorInt = R.color.rma_blue_color
                            }.lparams(width = matchParent, height = autoSize(68)) {
                                marginStart = autoSize(28)
                                marginEnd = autoSize(28)
                            }
                        }.lparams(width = matchParent, height = autoSize(68))

                        // 分割
                        view {
                            background = resources.getDrawable(R.color.white)
                        }.lparams(width = matchParent, height = autoSize(18))

                        linearLayout {
                            // Column header for the result list, shown under the same rule as the
                            // other spot sections.
                            selectBusinessType.bindOptional(context) {
                                visibility = if (it != null && it.id != "0") View.VISIBLE else View.GONE
                            }
                            // Three columns of equal weight, aligned left, center and right:
                            // goods, the amount to hedge over the amount already linked, and the
                            // futures quantity linked this time.
                            verticalLayout {
                                gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                                textView {
                                    text = "商品"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_hint_text_color_ccc
                                }.lparams {
                                    marginStart = autoSize(32)
                                }
                            }.lparams { width = 0;weight = 1F;height = autoSize(85) }

                            verticalLayout {
                                gravity = Gravity.CENTER_HORIZONTAL
                                textView {
                                    text = "应套保数量/"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_hint_text_color_ccc
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                }
                                textView {
                                    text = "已关联数量"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_hint_text_color_ccc
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                }
                            }.lparams { width = 0;weight = 1F;height = autoSize(85) }

                            verticalLayout {
                                gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                                textView {
                                    text = "本次关联数量(期货)"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_hint_text_color_ccc
                                }.lparams {
                                    marginEnd = autoSize(32)
                                }
                            }.lparams { width = 0;weight = 1F;height = autoSize(85) }
                        }.lparams(width = matchParent, height = autoSize(85))

                        //渲染数据列表
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            // NoAlphaItemAnimator replaces the default item animator when the list
                            // changes.
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            selectBusinessType.bindOptional(context) {
                                visibility = if (it != null && it.id != "0") View.VISIBLE else View.GONE
                            }
                            background = resources.getDrawable(R.color.segtabment_bg_color)
                            // The adapter is created once as a field. Only its list is replaced by
                            // the observer below.
                            adapter = businessAssociationsAdapter
                        }.lparams(height = matchParent, width = matchParent) {
                            // The 150-unit bottom margin is slightly more than the 144-unit bottom
                            // bar, so the last rows can scroll clear of the bar that overlaps the
                            // list.
                            bottomMargin = autoSize(150)
                        }

                        // Each emitted list is passed to setList as a whole. This binding is made
                        // whether the list is visible or not, so results from a query stay in the
                        // adapter while the list is hidden.
                        viewModel.associationsSpotDataList.bindOptional(context) {
                            businessAssociationsAdapter.setList(it)
                        }
                    }
                }.lparams(width = matchParent, height = matchParent)

                //下底栏
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        onThrottleFirstClick {
                            // FillSubmitClickListener receives the activity, so it can read the
                            // picks, the input fields and the view model when 关联 is clicked.
                            FillSubmitClickListener(this@FillSingleConnectionActivity)(it)
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "关联"
                        textColorInt = R.color.white
                        textSizeAuto = 38
                    }.lparams {
                        width = matchParent
                        height = autoSize(119)
                        marginStart = autoSize(36)
                        marginEnd = autoSize(36)
                    }
                }.lparams(width = matchParent, height = autoSize(144)) {
                    gravity = Gravity.BOTTOM
                }

            }.lparams(width = matchParent, height = matchParent)
        }
    }
}
