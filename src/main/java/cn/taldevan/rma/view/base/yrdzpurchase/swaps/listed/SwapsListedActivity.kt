/*
 * Shows two listing pages, sell and buy, for one goods item, switched by a tab bar that is linked
 * to a ViewPager. onCreate registers with EventBus and binds the loading dialog to the view
 * model's status. It then starts the view model loads: account reset, margin, goods info read from
 * the database, and the day quote. Next, initMenuData fills the page lists and adapter, which must
 * happen before the Anko layout assigns that adapter. Tab choices are copied into selectedTabIndex
 * and the selectIndex LiveData. onDestroy drops the quote subscription made under thisTag and
 * unregisters from EventBus.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.QuoteGoodsListData
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.eventbus.MessageEvent
import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import java.util.ArrayList

class SwapsListedActivity : BaseActivity<SwapsListedViewModel>() {

    val goodsId by lazy { intent.getStringExtra("goodsId") }
    val goodsCode by lazy { intent.getStringExtra("goodsCode") }
    /**
     * The result is cast to a non-null type, so reading this without the extra in the intent
     * throws on first access.
     */
    val quoteGoodsListData by lazy { intent.getParcelableExtra<QuoteGoodsListData>("quoteGoodsListData") as QuoteGoodsListData }
    /**
     * The same tag is passed to queryQuoteDay and to removeSubscriptQuote, so the subscription
     * opened here is the one released in onDestroy.
     */
    val thisTag by lazy { "SwapsListedActivity" }


    // 布局控件
    lateinit var segment: QMUITabSegment
    private lateinit var viewPager: ViewPager

    // UI
    val sellListedUI by lazy { SellListedUI(this, viewModel, goodsId ?: "") }
    /**
     * Both page UIs are lazy and are built when initMenuData reads their root views; a null
     * goodsId becomes an empty string.
     */
    val buyListedUI by lazy { BuyListedUI(this, viewModel, goodsId ?: "") }

    // 默认选中第一个标签
    var selectedTabIndex: Int = 0


    // 填充list

    private val newTabsArray: ArrayList<String> = arrayListOf()
    /**
     * Kept parallel to newTabsArray: the title at index i belongs to the page at index i.
     */
    private val uiList: ArrayList<_FrameLayout> = arrayListOf()
    /**
     * postValue hands the index to observers later on the main thread, not during the listener
     * call.
     */
    val selectIndex = MutableLiveData<Int>()

    private var newPagerAdapter: PagerAdapter? = null
    /**
     * Appends to the lists, so it must run exactly once; a second call would add duplicate titles
     * and attach the same root views twice.
     */
    fun initMenuData() {
        newTabsArray.add("卖挂牌")
        uiList.add(sellListedUI.root)

        newTabsArray.add("买挂牌")
        uiList.add(buyListedUI.root)

        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            // Returns a stored view instance instead of inflating a new one, so the page keeps its
            // state when the pager removes and re-adds it.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view: View = uiList[position]
                container.addView(view, ViewGroup.LayoutParams(matchParent, matchParent))
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }

            // Because instantiateItem returns the view itself, identity with the key object is
            // enough.
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            // Driven by the titles list, giving two pages here.
            override fun getCount(): Int {
                return newTabsArray.size
            }


        }
    }





    /**
     * Runs on the main thread; FID_MoneyChangedNtf triggers an account reload, and any other
     * message type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        when (messageEvent.messageType) {
            "FID_MoneyChangedNtf" -> viewModel.getTaAccounts()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.removeSubscriptQuote(thisTag)
        EventBus.getDefault().unregister(this)
    }


    fun initializeData() {
        // goodsId is parsed as an Int, and a null id looks up 0; posting lets observers receive
        // the row on the main thread.
        viewModel.goodsInfo.postValue(DataBase.getInstance().goodsInfoDao().getGoodsInfo(goodsId?.toInt() ?: 0))
        viewModel.queryQuoteDay(thisTag, quoteGoodsListData.refgoodscode ?: "", false)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        createLoadingDialog(this).bindTaskStatus(this, viewModel.loadingDialogStatus)

        // Clears account state before the margin query for this goods id fills it again.
        viewModel.resetAccountData()
        viewModel.queryTjmdTodayAccountMargin(goodsId ?: "")
        initializeData()

        // 项目初始化
        initMenuData()

        verticalLayout {
            // Top bar with a 1-unit line pinned to its bottom edge, the left button, and goodsCode
            // as the title.
            ankoView({ QMUITopBar(it) }, theme = 0) {
                val lineView = View(context)
                lineView.background = resources.getDrawable(R.color.main_title_bg_color)
                val lineLp = RelativeLayout.LayoutParams(matchParent, 1.autoSize())
                lineLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

                addView(lineView, lineLp)
                val statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(context)
                val topBarHeight = QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()

                setPadding(0, 0, 0, 0)

                // Fixed height of 120 scaled units overrides the default bar height.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())

                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()

                commonTitle {
                    text = goodsCode
                }

            }

            ankoView({ QMUITabSegment(it) }, theme = 0) {
                segment = this
                background = resources.getDrawable(R.color.segtabment_bg_color)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabSelected(index: Int) {
                        this@SwapsListedActivity.selectedTabIndex = index
                        selectIndex.postValue(index)
                    }

                    override fun onTabUnselected(index: Int) {


                    }

                    override fun onTabReselected(index: Int) {


                    }

                    override fun onDoubleTap(index: Int) {


                    }

                })
                // Indicator 2 dp thick; the text is 16 sp normally and 18 sp when selected.
                setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true))
                setDefaultTextSize(ConvertUtils.sp2px(16F), ConvertUtils.sp2px(18F))
            }.lparams(matchParent, 100.autoSize())


            // Thin divider between tabs and pages, inset 32 scaled units on each side.
            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(matchParent, 1.autoSize()) {
                setMarginStart(32.autoSize())
                setMarginEnd(32.autoSize())
            }


            viewPager = viewPager {
                background = resources.getDrawable(R.color.white)
                // Works only because initMenuData already created the adapter; otherwise this
                // would be null.
                adapter = newPagerAdapter
            }.lparams(matchParent, matchParent)

            // Tabs are built from the adapter's page titles, so this must follow the adapter
            // assignment; selectTab then applies the stored index, which defaults to 0, the sell
            // tab.
            segment.setupWithViewPager(viewPager)
            segment.selectTab(selectedTabIndex)


        }
    }


}
