/*
 * Shows the trading hall for one warehouse-receipt quote passed in the launching Intent. It lays
 * out a title bar, a fixed-price or floating-price summary strip chosen by pricetype, a
 * collapsible average-price spline chart and a two-tab pager holding the sell hall and the buy
 * hall. onCreate registers with EventBus, starts the view model's queries and builds the layout
 * with the Anko DSL; most displayed values are bound to view model LiveData, so later posts from
 * quote pushes, money-change events and activity results refresh the screen. Three view model
 * flags open the fixed-price, floating-price and financing dialogs, each built with fresh LiveData
 * holders. onDestroy drops the quote subscription keyed by thisTag and unregisters from EventBus.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.global.data.OrderQuoteDetailData
import cn.taldevan.rma.global.data.PermancePlanTmpData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.eventbus.MessageEvent
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartAnimationType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartSymbolStyleType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartSymbolType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAScrollablePlotArea
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import mtp.polymer.com.autowidget.dialog.createCustomDialog
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import java.util.UUID

/**
 * Screen state lives mostly in BusinessHallViewModel; the activity itself keeps the Intent extras,
 * the pager pages and the selected tab index.
 */
class BusinessHallActivity : BaseActivity<BusinessHallViewModel>() {

    /**
     * Nullable. The hall UIs and the trade and financing dialogs receive it with an empty-string
     * fallback, while the listed dialogs receive it with a fallback of "1".
     */
    val type by lazy {  intent.getStringExtra("type") }
    /**
     * Selects the price mode: "1" shows the fixed-price strip and the fixed-price listed dialog,
     * and "2" shows the floating-price strip. Any other value, null included, hides both strips
     * and sends the listed dialogs to the floating branch.
     */
    val pricetype by lazy { intent.getStringExtra("pricetype") }
    /**
     * Only the exact string "1" makes openDialogByListed show a listed dialog while onCreate runs.
     */
    val isOpenListedDialog by lazy { intent.getStringExtra("isOpenListedDialog") }
    /**
     * The "data" extra is required: the cast to non-null OrderQuoteData has no fallback, so a
     * missing or differently typed extra throws on first access, which happens during onCreate.
     */
    val orderQuoteData: OrderQuoteData  by lazy { intent.getParcelableExtra<Parcelable>("data") as OrderQuoteData }

    /**
     * A new random key for each activity instance, so the quote subscription made by queryQuoteDay
     * and its removal in onDestroy use the same key, distinct from other instances.
     */
    val thisTag by lazy {
        UUID.randomUUID().toString()
    }
    /**
     * Constructed on first access, which happens in initMenuData; its root becomes pager page 0.
     */
    private val sellHallUI by lazy { SellHallUI(this,viewModel,type?:"",pricetype?:"",orderQuoteData) }

    /**
     * Page 1 of the pager; it gets the same view model as the sell hall, so both halls observe the
     * same LiveData.
     */
    private val buyHallUI by lazy { BuyHallUI(this,viewModel,type?:"",pricetype?:"",orderQuoteData) }

    /**
     * Parallel to uiList: entry i is the tab title for page uiList[i]. Both lists are filled only
     * by initMenuData.
     */
    private val newTabsArray = ArrayList<String>()
    private val uiList = ArrayList<_FrameLayout>()

    /**
     * Set by initMenuData, which has to run before the pager is created in onCreate so the pager
     * receives this adapter and not null.
     */
    private var newPagerAdapter: PagerAdapter? = null
    private lateinit var viewPager: ViewPager
    /**
     * Assigned when the tab segment is created in onCreate; the header switch icon reads it on
     * tap, which can only happen after that assignment.
     */
    lateinit var segment: QMUITabSegment
    /**
     * Value view of the floating strip's 涨幅 row. onCreate assigns it and sets no text on it; like
     * any lateinit field, reading it before that assignment throws.
     */
    lateinit var applies: TextView
    /**
     * Current tab, 0 for the sell hall and 1 for the buy hall. It is written by the segment's
     * selection listener and read by the header switch icon.
     */
    var selectedTabIndex = 0
    /**
     * Posted on every tab selection and once at startup; nothing in this class observes it.
     */
    val selectIndex = MutableLiveData<Int>()


    /**
     * Builds the two pages and the adapter that serves them. A second call would append duplicate
     * tabs and pages, so onCreate calls it once, before the pager is created.
     */
    fun initMenuData() {


        newTabsArray.add("卖大厅")
        // Reading root here forces the lazy SellHallUI, and two lines later BuyHallUI, to be
        // constructed.
        uiList.add(sellHallUI.root)

        newTabsArray.add("买大厅")
        uiList.add(buyHallUI.root)

        // The adapter hands out the views already built in uiList instead of inflating pages, so
        // each page's view object is also its key.
        newPagerAdapter = object : PagerAdapter() {

            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            override fun getCount(): Int {
                return newTabsArray.size
            }

            // Adds the cached view for this position and returns that same view as the page key. A
            // page scrolled out and back in is the same instance, so its state is kept.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val ui = uiList[position]
                container.addView(ui,ViewGroup.LayoutParams(matchParent, matchParent))
                return ui
            }

            // Only detaches the view; uiList still holds it, so the next instantiateItem can add
            // it again.
            override fun destroyItem(
                container: ViewGroup,
                position: Int,
                obj: Any
            ) {
                (obj as? View)?.let { container.removeView(it) }
            }

            // View does not override equals, so this is an identity check. It matches because
            // instantiateItem returned the view itself as the key.
            override fun isViewFromObject(
                view: View,
                obj: Any
            ): Boolean {
                return view == obj
            }

        }

    }


    /**
     * Runs on the main thread. Only the FID_MoneyChangedNtf type is handled, by reloading the
     * accounts; every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        when (messageEvent.messageType) {
            "FID_MoneyChangedNtf" -> {
                viewModel.getTaAccounts()
            }

        }
    }


    /**
     * Handles a quote push only when the pushed goodsid list contains this quote's goodsid. The
     * quote is then looked up in the global list by goodscode matching outgoodscode, and its day
     * data is posted to viewModel.quoteDayData, which feeds the 价格 text and QuoteDayObserver.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {

        if (quoteMessageEvent.goodsid.contains(orderQuoteData.goodsid?.toInt())) {

            LogUtils.eTag("BusinessHallActivity", "行情推送" + orderQuoteData.goodsid)

            // The global instance, its list, a match or the match's quoteDayData may each be null;
            // any null along this chain leaves quoteDayData unchanged.
            val allQuoteData = GlobalDataCollection.instance?.goodsInfoAndQuotesList?.find {

                orderQuoteData.goodscode == it.outgoodscode
            }?.quoteDayData

            if (allQuoteData != null)
                viewModel.quoteDayData.postValue(allQuoteData)
        }
    }

    /**
     * Undoes both registrations made in onCreate: the quote subscription under thisTag and the
     * EventBus subscriber. Without them, pushes would keep reaching this screen after it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.removeSubscriptQuote(thisTag)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called once from onCreate. With isOpenListedDialog "1", pricetype "1" opens the fixed-price
     * listed dialog and any other pricetype opens the floating one. Both get type with fallback
     * "1" and the Intent's orderQuoteData, not the view model copy that the header add icon uses.
     */
    fun openDialogByListed() {

        //需要时直接弹出上市对话框
        if (isOpenListedDialog == "1") {
            if (pricetype == "1") {
                //一口价
                this.OneListedDialog(this, type ?: "1", viewModel, orderQuoteData).show()

            } else {
                //浮动价
                this.FloatListedDialog(this, type ?: "1", viewModel, orderQuoteData).show()
            }
        }

    }

    /**
     * Accepts only requestCode 1004 together with resultCode 1005. The PermancePlanTmpData under
     * "data" is posted to viewModel.selectPerformanceStepData; any other result is only passed to
     * super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1004 && resultCode == 1005) {

            val dialogData = data?.getParcelableExtra<PermancePlanTmpData>("data") as PermancePlanTmpData
            viewModel.selectPerformanceStepData.postValue(dialogData)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any query starts, so quote and money events can reach the screen while
        // it is being built; onDestroy makes the matching unregister call.
        EventBus.getDefault().register(this)


        // The whole screen is one vertical column: header, one of the two summary strips, the
        // chart toggle row, then the tab area with the chart drawn over it.
        verticalLayout {

            // The loading dialog follows viewModel.loadingDialogStatus, so the queries started
            // below can show and hide it.
            val loadingDialog = this@BusinessHallActivity.createLoadingDialog("")
            loadingDialog.bindTaskStatus(context, viewModel.loadingDialogStatus)

            // Must come before the pager is created further down, because the pager takes
            // newPagerAdapter as its adapter.
            initMenuData()

            // 加载加权平均交易价
            viewModel.queryWrAverageTradePrice(type ?: "", orderQuoteData.wrfactortypeid ?: "")

            // 加载数据
            viewModel.orderQuoteData.postValue(orderQuoteData)
            // 加载开收盘价（昨收价）

            viewModel.queryQuoteDay(thisTag, orderQuoteData.goodscode ?: "", false)

            // 重置账户数据
            viewModel.resetAccountData()

            // These queries start before any view binds to them. Results are posted into LiveData,
            // which keeps the latest value for observers attached later in this method.
            viewModel.querydetailsWarehouseWrPosition(orderQuoteData)

            this.background = resources.getDrawable(R.color.white)

            // 处理融资类型和融资方案
            viewModel.getFinancingSelectData(orderQuoteData, pricetype ?: "")

            //需要时直接弹出上市对话框
            openDialogByListed()

            // Header bar, 120 autoSize units tall.
            linearLayout {
                background = resources.getDrawable(R.color.main_title_bg_color)
                gravity = Gravity.CENTER_VERTICAL

                imageView {

                    // The back icon simply finishes the activity.
                    onThrottleFirstClick {
                        finish()
                    }

                    imageResource = R.mipmap.back
                }.layoutParams = LinearLayout.LayoutParams(autoSize(45), autoSize(45)).apply {
                    marginStart = autoSize(36)

                }

                // Invisible spacer with the same size and margin as an icon, so the left side
                // takes 2 × (45 + 36) = 162 autoSize units, the same as the two icons on the
                // right.
                view {
                }.layoutParams = LinearLayout.LayoutParams(autoSize(45), autoSize(45)).apply {
                    marginStart = autoSize(36)
                }

                emptyView()

                // Title block: delivery goods name above receipt goods name, both read once from
                // the Intent quote.
                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL

                    textView(orderQuoteData.deliverygoodsname) {
                        textSizeAuto = 41
                        textColorInt = R.color.white
                    }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        this.topMargin = autoSize(10)
                    }

                    textView(orderQuoteData.wrgoodsname) {
                        textSizeAuto = 27
                        textColorStr = "#AED6F0"
                    }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        this.topMargin = autoSize(10)
                    }

                }.layoutParams = LinearLayout.LayoutParams(wrapContent, autoSize(120))

                emptyView()

                // Opens the listed dialog for the current pricetype, like openDialogByListed. It
                // passes the view model's orderQuoteData, or an empty OrderQuoteData when none has
                // been posted yet.
                imageView {
                    onThrottleFirstClick {

                        if (pricetype == "1") {//一口价上市
                            this@BusinessHallActivity.OneListedDialog(this@BusinessHallActivity, type ?: "1", viewModel, viewModel.orderQuoteData.value
                                ?: OrderQuoteData()).show()

                        } else {

                            //浮动价
                            this@BusinessHallActivity.FloatListedDialog(this@BusinessHallActivity, type ?: "1", viewModel, viewModel.orderQuoteData.value
                                ?: OrderQuoteData()).show()
                        }

                    }

                    imageResource = R.mipmap.hnst_add_icon
                }.layoutParams = LinearLayout.LayoutParams(autoSize(45), autoSize(45)).apply {

                    this.marginEnd = autoSize(36)
                }
                // Switches between tab 0 and tab 1 through the segment. selectedTabIndex itself is
                // updated by the segment's selection listener, not here.
                imageView {
                    onThrottleFirstClick {
                        // 在卖大厅和买大厅之间切换
                        segment.selectTab(if (selectedTabIndex == 0) 1 else 0)
                    }
                    imageResource = R.mipmap.business_two
                }.layoutParams = LinearLayout.LayoutParams(autoSize(45), autoSize(45)).apply {

                    this.marginEnd = autoSize(36)
                }

            }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(120))


            // 上市一口价
            linearLayout {
                // 上市一口价
                if (pricetype == "1") {
                    // Fixed-price strip: visible only when pricetype is "1"; it holds three
                    // equal-weight columns in a 204-unit row.
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE // 上市浮动价
                }

                verticalLayout {
                    // This column holds a single 72-unit row, which CENTER_VERTICAL centres in the
                    // 204-unit height.
                    gravity = Gravity.CENTER_VERTICAL

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        textView("仓库") {
                            textSizeAuto = 29
                            textColorInt = R.color.rma_gray_color
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)

                        emptyView()

                        // Read once from the Intent quote, so reposting orderQuoteData does not
                        // change the warehouse name.
                        textView(orderQuoteData.warehousename) {
                            textSizeAuto = 29
                            textColorInt = R.color.rma_black_33
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            this.marginEnd = autoSize(18)
                        }

                    }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(72))

                }.layoutParams = LinearLayout.LayoutParams(0, autoSize(204), 1f)

                // Price column: two 102-unit rows fill the 204-unit height exactly.
                verticalLayout {

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        textView("卖价") {
                            textSizeAuto = 29
                            textColorInt = R.color.rma_gray_color
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)

                        emptyView()

                        textView {

                            // Re-rendered on every orderQuoteData post; a null quote or a null
                            // price leaves the text empty.
                            viewModel.orderQuoteData.bindOptional(context) {


                                text = it?.sellprice?.toString()
                            }

                            textSizeAuto = 29
                            textColorInt = R.color.rma_black_33
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            this.marginEnd = autoSize(18)
                        }

                    }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(102))

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        textView("买价") {
                            textSizeAuto = 29
                            textColorInt = R.color.rma_gray_color
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)

                        emptyView()

                        textView {

                            viewModel.orderQuoteData.bindOptional(context) {

                                // Same binding as the sell price above, reading buyprice.
                                text = it?.buyprice?.toString()
                            }

                            textSizeAuto = 29
                            textColorInt = R.color.rma_black_33
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            this.marginEnd = autoSize(18)
                        }

                    }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(102))

                }.layoutParams = LinearLayout.LayoutParams(0, autoSize(204), 1f)

                // Quantity column: the same two-row layout as the price column, with an 18-unit
                // start margin on the labels and a 36-unit end margin on the values.
                verticalLayout {

                    linearLayout {

                        gravity = Gravity.CENTER_VERTICAL

                        textView("卖量") {
                            textSizeAuto = 29
                            textColorInt = R.color.rma_gray_color
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            this.marginStart = autoSize(18)
                        }

                        emptyView()

                        textView {

                            viewModel.orderQuoteData.bindOptional(context) {

                                text = it?.sellqty?.toString()
                            }

                            textSizeAuto = 29
                            textColorInt = R.color.rma_black_33
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            this.marginEnd = autoSize(36)
                        }

                    }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(102))

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        textView("买量") {
                            textSizeAuto = 29
                            textColorInt = R.color.rma_gray_color
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            this.marginStart = autoSize(18)
                        }

                        emptyView()

                        textView {

                            viewModel.orderQuoteData.bindOptional(context) {

                                text = it?.buyqty?.toString()

                            }
                            textSizeAuto = 29
                            textColorInt = R.color.rma_black_33
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            this.marginEnd = autoSize(36)
                        }

                    }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(102))

                }.layoutParams = LinearLayout.LayoutParams(0, autoSize(204), 1f)

            }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(204))


            // 上市浮动价
            linearLayout {
                // 上市浮动价
                if (pricetype == "2") {
                    // Floating-price strip: visible only for pricetype "2"; every other value, "1"
                    // included, hides it.
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }

                verticalLayout {

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        textView("仓库") {
                            textSizeAuto = 29
                            textColorInt = R.color.rma_gray_color
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)

                        emptyView()

                        // Warehouse name and goodscode in this column are read once from the
                        // Intent quote and do not follow later orderQuoteData posts.
                        textView(orderQuoteData.warehousename) {
                            textSizeAuto = 29
                            textColorInt = R.color.rma_black_33
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            this.marginEnd = autoSize(18)
                        }

                    }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(102))

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        textView("合约") {
                            textSizeAuto = 29
                            textColorInt = R.color.rma_gray_color
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)

                        emptyView()

                        textView(orderQuoteData.goodscode) {
                            textSizeAuto = 29
                            textColorInt = R.color.rma_black_33
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            this.marginEnd = autoSize(18)
                        }

                    }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(102))

                }.layoutParams = LinearLayout.LayoutParams(0, autoSize(204), 1f)


                // Middle column: three 72-unit rows for the sell basis, the buy basis and the
                // latest price.
                verticalLayout {

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        textView("卖基差") {
                            textSizeAuto = 29
                            textColorInt = R.color.rma_gray_color
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)

                        emptyView()

                        textView {

                            viewModel.orderQuoteData.bindOptional(context) {

                                // Shows sellpricemove from the latest orderQuoteData post; null
                                // gives empty text.
                                text = it?.sellpricemove?.toString()
                            }

                            textSizeAuto = 29
                            textColorInt = R.color.rma_black_33
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            this.marginEnd = autoSize(18)
                        }

                    }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(72))

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        textView("买基差") {
                            textSizeAuto = 29
                            textColorInt = R.color.rma_gray_color
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)

                        emptyView()

                        textView {

                            viewModel.orderQuoteData.bindOptional(context) {

                                // Same binding as the sell basis above, reading buypricemove.
                                text = it?.buypricemove?.toString()
                            }

                            textSizeAuto = 29
                            textColorInt = R.color.rma_black_33
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            this.marginEnd = autoSize(18)
                        }

                    }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(72))

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        textView("价格") {
                            textSizeAuto = 29
                            textColorInt = R.color.rma_gray_color
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)

                        emptyView()

                        textView{//合约最新价格
                            // Shows lastprice and falls back to preclose when there is none. For
                            // example, lastprice null and preclose 102.5 displays "102.5"; if both
                            // are null the text is empty.
                            viewModel.quoteDayData.bindOptional(context){
                                val value=  it?.lastprice?:it?.preclose
                                text=value?.toString()
                            }
                            // A second observer on the same LiveData, given this text view and the
                            // activity.
                            viewModel.quoteDayData.bindOptional(context, QuoteDayObserver(this, this@BusinessHallActivity))
                            textSizeAuto = 29
                            textColorInt = R.color.rma_black_33
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            this.marginEnd = autoSize(18)
                        }

                    }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(72))

                }.layoutParams = LinearLayout.LayoutParams(0, autoSize(204), 1f)

                // Right column: three 72-unit rows for sell quantity, buy quantity and 涨幅.
                verticalLayout {

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        textView("卖量") {
                            textSizeAuto = 29
                            textColorInt = R.color.rma_gray_color
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            this.marginStart = autoSize(18)
                        }

                        emptyView()

                        textView {

                            viewModel.orderQuoteData.bindOptional(context) {

                                text = it?.sellqty?.toString()
                            }
                            textSizeAuto = 29
                            textColorInt = R.color.rma_black_33

                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            this.marginEnd = autoSize(36)
                        }

                    }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(72))

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        textView("买量") {
                            textSizeAuto = 29
                            textColorInt = R.color.rma_gray_color
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            this.marginStart = autoSize(18)
                        }

                        emptyView()

                        textView {

                            viewModel.orderQuoteData.bindOptional(context) {

                                text = it?.buyqty?.toString()

                            }
                            textSizeAuto = 29
                            textColorInt = R.color.rma_black_33
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            this.marginEnd = autoSize(36)
                        }
                    }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(72))

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        textView("涨幅") {
                            textSizeAuto = 29
                            textColorInt = R.color.rma_gray_color
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            this.marginStart = autoSize(18)
                        }

                        emptyView()

                        textView {
                            // Kept in the applies field; no text is set on it here.
                            applies = this
                            textSizeAuto = 29
                            textColorInt = R.color.rma_black_33
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            this.marginEnd = autoSize(36)
                        }



                    }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(72))

                }.layoutParams = LinearLayout.LayoutParams(0, autoSize(204), 1f)

            }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(204))

            // Tapping anywhere in this row posts the negation of priceUpDown, which the arrow
            // image and the chart visibility both observe. A null value stays null after the
            // toggle, so the flag flips only once it holds a Boolean.
            linearLayout {

                this.onThrottleFirstClick {
                    viewModel.priceUpDown.postValue(viewModel.priceUpDown.value?.not())
                }

                gravity = Gravity.CENTER_HORIZONTAL

                imageView {

                    viewModel.priceUpDown.bindOptional(context, ImageResourceBinder(this))

                    // Starting arrow image, set after the ImageResourceBinder binding.
                    imageResource = R.mipmap.yrdz_down_icon
                }.layoutParams = LinearLayout.LayoutParams(autoSize(40), autoSize(40))

            }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(40))



            // Children stack in the order they are added: the tab column first and the chart last,
            // so a visible chart draws above the tabs.
            relativeLayout {

                // 卖大厅买大厅Tablayout
                verticalLayout {

                    ankoView({ QMUITabSegment(it) }, theme = 0) {
                        // Must be assigned before setupWithViewPager and selectTab below, and
                        // before any tap on the header switch icon.
                        segment = this

                        segment.background = resources.getDrawable(R.color.segtabment_bg_color)
                        segment.addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                            override fun onTabSelected(index: Int) {
                                // Apart from the single startup post below, this is the only place
                                // where selectedTabIndex and selectIndex change.
                                selectedTabIndex = index
                                selectIndex.postValue(index)

                            }

                            override fun onTabUnselected(index: Int) {
                            }

                            override fun onTabReselected(index: Int) {
                            }

                            override fun onDoubleTap(index: Int) {
                            }

                        })
                        segment.setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(segment.context, 2), false, true))
                        // Tab text uses the same 16 sp size whether a tab is selected or not.
                        segment.setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))

                    }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(100))


                    // 1-unit divider between the tabs and the pager, inset 32 units on each side.
                    view {

                        background = resources.getDrawable(R.color.main_hit_bg_color)


                    }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(1)).apply {

                        this.marginStart = autoSize(32)
                        this.marginEnd = autoSize(32)
                    }


                    // viewPager 控件定义
                    viewPager {
                        background = resources.getDrawable(R.color.white)
                        // Stored in the activity field so segment.setupWithViewPager, called after
                        // this block, can reach the pager.
                        this@BusinessHallActivity.viewPager = this
                        // Works only because initMenuData has already run; before that
                        // newPagerAdapter is still null.
                        adapter = newPagerAdapter

                    }.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)

                    // 将segment和viewPager融合在一起
                    segment.setupWithViewPager(viewPager)

                    //设置指定选中的tab
                    this@BusinessHallActivity.segment.selectTab(selectedTabIndex)
                    // Posted directly as well, so selectIndex holds the starting index even if
                    // selectTab reports no change.
                    selectIndex.postValue(selectedTabIndex)
                    // Each flag opens its dialog only when posted true. selectData and
                    // orderQuoteData fall back to empty objects when nothing has been posted to
                    // them yet.
                    viewModel.showOnePriceDialog.bindOptional(context) {
                        if (it == true) {//卖一口价/买一口价
                            creatOneSellOrBuyDialog(type
                                    ?: "", pricetype ?: "", viewModel.selectData.value
                                    ?: OrderQuoteDetailData(), viewModel.orderQuoteData.value ?: OrderQuoteData())
                        }

                    }

                    // Floating-price counterpart of the trigger above, with the same fallbacks.
                    viewModel.showFloatPriceDialog.bindOptional(context) {
                        if (it == true) {
                            creatFloatSellOrBuyDialog(type
                                    ?: "", pricetype ?: "", viewModel.selectData.value
                                    ?: OrderQuoteDetailData(), viewModel.orderQuoteData.value ?: OrderQuoteData())
                        }
                    }

                    // The argument order differs from the two trade dialogs: detail data first,
                    // then pricetype, then type.
                    viewModel.showFinancingDialog.bindOptional(context) {
                        if (it == true) {
                            creatFinancingDialog(viewModel.selectData.value
                                    ?: OrderQuoteDetailData(), pricetype ?: "", type ?: "", viewModel.orderQuoteData.value
                                    ?: OrderQuoteData())
                        }
                    }

                }.layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)


                ankoView({ AAChartView(it) }, theme = 0) {
                    // Only true shows the chart; it overlays the top 416 units of the tab and
                    // pager area.
                    viewModel.priceUpDown.bindOptional(context, ChartVisibilityBinder(this))

                    // Hidden at startup; only the priceUpDown binding above can make it visible.
                    visibility = View.GONE

                    // One model is built here and reused: each list update below replaces its
                    // series and redraws it. scrollablePlotArea gives a plot at least 300 wide
                    // that opens scrolled to its right end, because scrollPositionX is 1.
                    val chartModel = AAChartModel()
                        .chartType(AAChartType.Spline)
                        .title("")
                        .yAxisTitle("")
                        .legendEnabled(false)
                        .dataLabelsEnabled(false)
                        .yAxisGridLineWidth(0f)
                        .animationType(AAChartAnimationType.EaseOutQuart)
                        .legendEnabled(false)
                        .gradientColorEnable(true)
                        .markerRadius(2f)
                        .markerSymbol(AAChartSymbolType.Circle)
                        .markerSymbolStyle(AAChartSymbolStyleType.InnerBlank)
                        .colorsTheme(arrayOf("#FF9A2A", "#F39730"))
                        .scrollablePlotArea(AAScrollablePlotArea().minWidth(300).scrollPositionX(1f))

                    // Redraws on every post of the average-price list; a null list draws an empty
                    // series. The list is reversed before plotting, so items [a, b, c] are drawn
                    // as c, b, a from left to right, and each averageprice is converted to Float.
                    viewModel.wrAverageTradePriceDataList.bindOptional(context) { list ->

                        val times = list.orEmpty().reversed().map { item -> item.averageprice.toFloat() }.toTypedArray<Any>()
                        chartModel.series(
                            arrayOf(
                                AASeriesElement()
                                    .data(
                                        times
                                    )
                            )
                        )

                        aa_drawChartWithChartModel(chartModel)
                    }

                }.layoutParams = RelativeLayout.LayoutParams(matchParent, autoSize(416))

            }.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)

        }


    }

    /**
     * Opens the fixed-price buy or sell dialog built by BusinessHallActivityOneDialogBuilder. The
     * five LiveData holders are created on each call, so every dialog starts with empty selections
     * and shares no state with an earlier one.
     */
    fun creatOneSellOrBuyDialog(type: String, pricetype: String, buySelldata: OrderQuoteDetailData, data: OrderQuoteData) {
        //交收周期
        val deliveryCycle = MutableLiveData<String>()
        //业务类型
        val businessType = MutableLiveData<String>()
        //最大可用
        val maxValue = MutableLiveData<Double>()
        //计价单位
        val priceUnit = MutableLiveData<String>()
        //点击出现的计价单位选择
        val priceUnitDialog = MutableLiveData<Boolean>()
        // createCustomDialog passes the dismiss callback into this lambda, and the builder
        // receives it as disMiss together with the holders above.
        val dialog = createCustomDialog(this, false) { disMiss ->

            BusinessHallActivityOneDialogBuilder(this@BusinessHallActivity, businessType, buySelldata, priceUnit, deliveryCycle, data, priceUnitDialog, this, maxValue, disMiss, pricetype, type).dialogBuilder()
        }

        dialog.show()
    }

    /**
     * Floating-price counterpart of creatOneSellOrBuyDialog. It differs in the extra dateType
     * holder and in using BusinessHallActivityFloatDialogBuilder.
     */
    fun creatFloatSellOrBuyDialog(type: String, pricetype: String, buySelldata: OrderQuoteDetailData, data: OrderQuoteData) {
        //交收周期
        val deliveryCycle = MutableLiveData<String>()
        //业务类型
        val businessType = MutableLiveData<String>()
        //最大可用
        val maxValue = MutableLiveData<Double>()
        //计价单位
        val priceUnit = MutableLiveData<String>()
        //点击出现的计价周期
        val dateType = MutableLiveData<String>()
        //点击出现的计价单位选择
        val priceUnitDialog = MutableLiveData<Boolean>()
        val dialog = createCustomDialog(this, false) { disMiss ->

            BusinessHallActivityFloatDialogBuilder(this@BusinessHallActivity, dateType, businessType, buySelldata, priceUnit, deliveryCycle, data, priceUnitDialog, this, maxValue, disMiss, pricetype, type).dialogBuilder()
        }

        dialog.show()
    }

    /**
     * 弹出融资服务对话框
     */
    fun creatFinancingDialog(buyOrSelldata: OrderQuoteDetailData, pricetype: String, type: String, data: OrderQuoteData) {

        // A local lazy value. Passing it to the builder reads it, so the SelectFincningDialog is
        // created when the builder lambda runs, once for each creatFinancingDialog call.
        val selectFincningDialog by lazy {
            SelectFincningDialog(pricetype, this@BusinessHallActivity, viewModel, data)
        }


        // As in the trade dialogs, every holder is created on each call, so no financing input
        // carries over from an earlier dialog.
        val priceUnitDialog = MutableLiveData<Boolean>()
        //最大融资金额可用
        val maxFinancingValue = MutableLiveData<Double>()

        val businessType = MutableLiveData<String>()
        //融资方式
        val financingWay = MutableLiveData<String>()
        //融资计价单位显示
        val financingPriceUnit = MutableLiveData<Double>()
        //融资利率
        val FinancingInterestRate = MutableLiveData<Double>()
        //融资保证金率
        val financingRate = MutableLiveData<Double>()
        //融资日期
        val financingDate = MutableLiveData<String>()
        //融资设置框
        val dialog = createCustomDialog(this, false) { dismiss ->

            BusinessHallActivityFinancingBuilder(this@BusinessHallActivity, businessType, financingWay, buyOrSelldata, financingPriceUnit, pricetype, data, priceUnitDialog, maxFinancingValue, this, selectFincningDialog, FinancingInterestRate, financingRate, financingDate, type, dismiss).buider()
        }
        // The dialog is shown at once; its content comes from
        // BusinessHallActivityFinancingBuilder, which also receives the dismiss callback.
        dialog.show()
    }




}
