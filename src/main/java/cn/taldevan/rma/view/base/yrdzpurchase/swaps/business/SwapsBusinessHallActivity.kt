/*
 * Shows one swap goods item: a title bar, the reference goods code with its latest price and
 * change, and a two-page pager holding the sell hall and the buy hall, switched by a tab segment.
 * The goods id, the goods code and a QuoteGoodsListData come in as intent extras, and both hall
 * UIs share the activity's view model. onCreate builds the pages and the adapter, loads the goods
 * info and day quote, registers with EventBus, and then builds the layout, binding the tabs to the
 * pager last. Quote pushes and money-change events refresh view model data, onResume queries the
 * lists and quote again, and onDestroy drops the quote subscription and unregisters.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.business

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.data.QuoteGoodsListData
import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.warehousereceipt.BusinessHallDetailsActivity
import cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed.SwapsListedActivity
import cn.taldevan.rma.view.eventbus.MessageEvent
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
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
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.support.v4.viewPager

class SwapsBusinessHallActivity : BaseActivity<SwapsBusinessHallViewModel>() {

    /**
     * Assigned while the layout is built in onCreate, so it cannot be read before then.
     */
    lateinit var segment: QMUITabSegment
    /**
     * Updated by the tab listener and selected once after the tabs are bound; the default 0 opens
     * on the sell hall page.
     */
    var selectedTabIndex = 0
    private lateinit var viewPager: ViewPager
    /**
     * Parallel to uiList: index i holds the title of page i, so both lists must grow together
     * because getCount reads this list while instantiateItem indexes uiList.
     */
    private val newTabsArray = ArrayList<String>()
    private val uiList = ArrayList<_FrameLayout>()
    private var newPagerAdapter: PagerAdapter? = null

    lateinit var now_price: TextView
    lateinit var applies_text: TextView
    lateinit var updowm_image: ImageView


    /**
     * Receives the tab index posted from the tab listener on every selection.
     */
    val selectIndex = MutableLiveData<Int>()
    val goodsId by lazy { intent.getStringExtra("goodsId") }
    val goodsCode by lazy { intent.getStringExtra("goodsCode") }
    /**
     * Read lazily on first use; the `as` cast throws if the extra is missing.
     */
    val quoteGoodsListData by lazy { intent.getParcelableExtra<Parcelable>("quoteGoodsListData") as QuoteGoodsListData }

    val priceUpDown = MutableLiveData<Boolean>().apply { value = false }
    /**
     * Tag passed to queryQuoteDay and removeSubscriptQuote, so onDestroy removes the same quote
     * subscription that this screen requested.
     */
    val thisTag by lazy { "swapsbusinesshallactivity" }

    /**
     * Must run before the layout is built, because the pager's adapter is taken from
     * newPagerAdapter at that point; this is also the first access of both lazy hall UIs.
     */
    fun initMenuData() {
        newTabsArray.add("卖大厅")
        uiList.add(sellHallUI.root)
        newTabsArray.add("买大厅")
        uiList!!.add(buyHallUI.root)
        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            // Always hands back the same cached view for a position, so that view is its own key
            // object, which isViewFromObject checks by equality.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val uiView = uiList!![position]
                container.addView(uiView, ViewGroup.LayoutParams(matchParent, matchParent))
                return uiView
            }

            // Only detaches the view from the pager; uiList keeps it, so the page is reattached
            // unchanged the next time it is instantiated.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                val view = `object` as? View
                view?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            override fun getCount(): Int {
                return newTabsArray.size
            }
        }
    }

    /**
     * An empty string is passed when the goods id or code extra is absent.
     */
    val buyHallUI by lazy { SwapsBuyHallUI(this, viewModel, goodsId ?: "", goodsCode ?: "", quoteGoodsListData) }
    val sellHallUI by lazy { SwapsSellHallUI(this, viewModel, goodsId ?: "", goodsCode ?: "", quoteGoodsListData) }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // A money-changed notification reloads the TA accounts; other message types are ignored.
        when (messageEvent.messageType) {
            "FID_MoneyChangedNtf" -> viewModel.getTaAccounts()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
        // Reacts only when the pushed id list contains this screen's goods id, for example id "12"
        // against pushed ids [12, 30]; toInt() requires a numeric id.
        if (quoteMessageEvent.goodsid.contains(goodsId?.toInt())) {
            LogUtils.eTag("SwapsBusinessHallActivity", "行情推送$goodsId")
            var quoteDayData: QuoteDayData? = null
            GlobalDataCollection.getInstance()?.let {
                // Looks up the first globally cached goods whose outgoodscode equals this item's
                // reference goods code and takes its day quote.
                quoteDayData = it.goodsInfoAndQuotesList?.firstOrNull {
                    quoteGoodsListData.refgoodscode == it.outgoodscode
                }?.quoteDayData
            }
            // A null is not posted, so the last shown quote remains when no cached goods matches.
            if (quoteDayData != null)
                viewModel.quoteDayData.postValue(quoteDayData)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.removeSubscriptQuote(thisTag)
        EventBus.getDefault().unregister(this)
    }

    fun initializeData() {
        // The goods info is read from the local database on the calling thread; a missing id is
        // looked up as 0.
        viewModel.goodsInfo.postValue(DataBase.getInstance().goodsInfoDao().getGoodsInfo(goodsId?.toInt() ?: 0))
        viewModel.queryQuoteDay(thisTag, quoteGoodsListData.refgoodscode ?: "", false)
    }

    /**
     * Runs after onCreate as well, so on first display the day quote is requested both there and
     * here.
     */
    override fun onResume() {
        super.onResume()
        viewModel.queryBuyDataList(goodsId ?: "")
        viewModel.querySellDataList(goodsId ?: "")
        viewModel.queryQuoteDay(thisTag, quoteGoodsListData.refgoodscode ?: "", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initMenuData()
        initializeData()
        // Registered before the layout is built so that pushed events reach this screen from the
        // start; onDestroy unregisters.
        EventBus.getDefault().register(this)
        verticalLayout {
            // The loading dialog shows and hides following viewModel.loadingDialogStatus.
            this@SwapsBusinessHallActivity.createLoadingDialog("").bindTaskStatus(context, viewModel.loadingDialogStatus)
            //标题
            linearLayout {
                background = resources.getDrawable(R.color.main_title_bg_color)
                gravity = Gravity.CENTER_VERTICAL
                //回退箭头
                imageView {
                    onThrottleFirstClick {
                        finish()
                    }
                    imageResource = R.mipmap.back
                }.lparams(width = 45.autoSize(), height = 45.autoSize()) {
                    marginStart = 36.autoSize()
                }
                // A blank view with the same size and margin as the back arrow.
                view { }.lparams(width = 45.autoSize(), height = 45.autoSize()) {
                    marginStart = 36.autoSize()
                }
                emptyView()
                //商品名称
                verticalLayout {
                    gravity = Gravity.CENTER
                    textView {
                        // The name follows the goods info loaded from the database; a null entry
                        // clears the text.
                        viewModel.goodsInfo.bindOptional(context) { text = it?.goodsname }
                        textSizeAuto = 41
                        textColorInt = R.color.white

                    }.lparams(wrapContent, wrapContent) { topMargin = 10.autoSize() }
                }.lparams(wrapContent, 120.autoSize())
                emptyView()
                //加号
                imageView {
                    // Opens the listing screen with the same three extras this screen received.
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("goodsId", goodsId)
                        intent.putExtra("goodsCode", goodsCode)
                        intent.putExtra("quoteGoodsListData", quoteGoodsListData)
                        intent.setClass(context, SwapsListedActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    imageResource = R.mipmap.hnst_add_icon
                }.lparams(width = 45.autoSize(), height = 45.autoSize()) {
                    marginEnd = 36.autoSize()
                }
                //商品信息
                imageView {
                    // Hidden with GONE, so it takes no space and its click handler cannot be
                    // reached.
                    visibility = View.GONE
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("data", OrderQuoteData())
                        intent.putExtra("isCircle", "0")
                        intent.putExtra("type", "3")
                        intent.putExtra("goodsId", goodsId)
                        intent.setClass(context, BusinessHallDetailsActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    imageResource = R.mipmap.business_two
                }.lparams(width = 45.autoSize(), height = 45.autoSize()) {
                    marginEnd = 36.autoSize()
                }
            }.lparams(matchParent, 120.autoSize())

            //交易品种
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "标的"
                    textSizeAuto = 31
                    textColorInt = R.color.rma_gray_color
                }.lparams(wrapContent, wrapContent) { marginStart = 48.autoSize() }
                //商品代码
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    backgroundResource = R.drawable.rma_list_item_bg
                    textView {
                        text = quoteGoodsListData.refgoodscode
                        textSizeAuto = 29
                        textColorInt = R.color.rma_blue_color
                    }.lparams(wrapContent, wrapContent) { marginStart = 20.autoSize() }
                    //最新价
                    textView {
                        now_price = this
                        // A quote with price 0.0 shows "--"; otherwise the price is rounded to 2
                        // digits, and with no quote at all 0.0 is rounded instead.
                        viewModel.quoteDayData.bindOptional(context) {
                            if (it != null && it.price == 0.0)
                                text = "--"
                            else
                                text = NumberUtils.roundNum(it?.price ?: 0.0, 2)
                        }
                        textSizeAuto = 44
                        textColorInt = R.color.rma_gray_color
                    }.lparams(wrapContent, wrapContent) { marginStart = 36.autoSize() }
                    //涨跌幅
                    textView {
                        viewModel.quoteDayData.bindOptional(context) {
                            // A zero previous settlement shows "--" for both change fields, which
                            // also prevents the percentage from dividing by zero.
                            if (it != null && it.presettle == 0.0) {
                                text = "--"
                                applies_text.text = "--"
                            } else {
                                // Change = price − presettle; for example price 105 and presettle
                                // 100 give 5, and the percentage is 5 / 100 × 100 = 5, rounded to
                                // 2 digits with "%" appended.
                                var difference = if (it != null) it.price - it.presettle else null//涨跌
                                text = NumberUtils.roundNum(difference.toString(), 2)//设置涨跌
                                applies_text.text = "${NumberUtils.roundNum(difference?.div(it!!.presettle)?.times(100) ?: 0.0, 2)}%"//设置涨跌百分比
                                // The sign of the change colours the change, the percentage and
                                // the last price together: red when rising, green when falling,
                                // gray when unchanged.
                                if ((difference ?: 0.0) > 0) {
                                    textColorInt = R.color.rma_red_color
                                    applies_text.textColorInt = R.color.rma_red_color
                                    now_price.textColorInt = R.color.rma_red_color
                                } else if ((difference ?: 0.0) < 0) {
                                    textColorInt = R.color.rma_green_color
                                    applies_text.textColorInt = R.color.rma_green_color
                                    now_price.textColorInt = R.color.rma_green_color
                                } else {
                                    textColorInt = R.color.rma_gray_color
                                    applies_text.textColorInt = R.color.rma_gray_color
                                    now_price.textColorInt = R.color.rma_gray_color
                                }
                            }
                        }
                        textSizeAuto = 27
                        textColorInt = R.color.rma_gray_color
                    }.lparams(wrapContent, wrapContent) { marginStart = 25.autoSize() }
                    textView {
                        // Stored so that the change binding above can write the percentage and
                        // colour into this view.
                        applies_text = this
                        textSizeAuto = 27
                        textColorInt = R.color.rma_red_color
                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = 36.autoSize()
                        marginStart = 25.autoSize()
                    }
                }.lparams(wrapContent, 72.autoSize()) { marginStart = 36.autoSize() }
            }.lparams(width = matchParent, height = 120.autoSize())

            ankoView({ QMUITabSegment(it) }, 0) {
                segment = this
                background = resources.getDrawable(R.color.segtabment_bg_color)
                // Only selection is handled; it records the index in both selectedTabIndex and
                // selectIndex.
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabSelected(index: Int) {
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
                // The indicator is 2dp thick.
                setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true))
                // The tab text is 16sp when normal and 18sp when selected.
                setDefaultTextSize(
                    ConvertUtils.sp2px(16f),
                    ConvertUtils.sp2px(18f)
                )
            }.lparams(matchParent, 100.autoSize())

            // A 1-unit divider inset 32 units on each side separates the tabs from the pages.
            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)

            }.lparams(matchParent, 1.autoSize()) {
                marginStart = 32.autoSize()
                marginEnd = 32.autoSize()
            }

            viewPager {
                background = resources.getDrawable(R.color.white)
                // Kept in a field so that the tab segment can be bound to it once the pager
                // exists.
                this@SwapsBusinessHallActivity.viewPager = this
                adapter = newPagerAdapter
            }.lparams(matchParent, matchParent)

            // Must come after both the segment and the pager are created; the tabs take their
            // titles from the adapter's getPageTitle, in page order.
            segment.setupWithViewPager(viewPager)
            segment.selectTab(selectedTabIndex)
        }
    }

}
