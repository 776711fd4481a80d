/*
 * Shows a screen with two listing forms, sell and buy, for the goods passed in the launching
 * intent. Both forms are built from the same intent extras and view model. onCreate starts a
 * goods-info query whose result fills a header. It then builds a tab strip bound to a two-page
 * pager that holds the prebuilt form roots. Results from screens started by the forms come back
 * through onActivityResult and are posted into the matching form's live data. A bottom bar submits
 * whichever tab is selected or closes the screen.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.OrderQuoteMyqData
import cn.taldevan.rma.global.data.PermancePlanTmpData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.hnstmain.friend.SelectFriendListData
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData
import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class TradeCircleListedingActivity : BaseActivity<TradeCircleListedingViewModel>() {

    /**
     * Read on first access and never again; a missing "data" extra throws then. onCreate touches
     * it when hasType is "1", and building either form touches it as well.
     */
    val data by lazy {
        intent.getParcelableExtra<OrderQuoteMyqData>("data")
            ?: throw TypeCastException("null cannot be cast to non-null type cn.taldevan.rma.global.data.OrderQuoteMyqData")
    }
    /**
     * Required in the same way as data, on first access. Every path through onCreate builds both
     * forms, so in practice both extras must be present.
     */
    val listedData by lazy {
        intent.getParcelableExtra<ListedData>("listedData")
            ?: throw TypeCastException("null cannot be cast to non-null type cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData")
    }

    /**
     * May be null; each use below substitutes an empty string.
     */
    val modelType by lazy {
        intent.getStringExtra("modelType")
    }

    /**
     * The exact value "1" selects the query by factor type in onCreate. Any other value, null
     * included, queries by listedData.
     */
    val hasType by lazy {
        intent.getStringExtra("hasType")
    }

    /**
     * Falls back to 0.0 when the global instance, its trade config or the buy margin value is
     * null.
     */
    var marginValue1 = 0.0
    fun setMarginValue() {
        marginValue1 = GlobalDataCollection.instance?.marketTradeConfigData?.buymarginvalue?.toDouble() ?: 0.0
    }


    /**
     * Created on first use, which is normally initMenuData. sellUI and buyUI share this activity
     * and its view model.
     */
    val sellUI by lazy {
        TradeCircleListedSellUI(this, viewModel, modelType ?: "", hasType ?: "", data, listedData)
    }
    val buyUI by lazy {
        TradeCircleListedBuyUI(this, viewModel, modelType ?: "", hasType ?: "", data, listedData)
    }
    lateinit var segment: QMUITabSegment
    lateinit var viewPager: ViewPager
    /**
     * Kept index-aligned with uiList: slot 0 is the sell page and slot 1 is the buy page. The
     * pager's titles and pages are both looked up by the same position.
     */
    val newTabsArray = ArrayList<String>()
    val uiList = ArrayList<_FrameLayout>()
    var newPagerAdapter: PagerAdapter? = null //定义适配器
    /**
     * Must run before the pager is created in onCreate, because the pager takes newPagerAdapter at
     * that point. A null adapter there would leave the pager with no pages.
     */
    fun initMenuData() {
        newTabsArray.add("卖挂牌")
        uiList.add(sellUI.root)

        newTabsArray.add("买挂牌")
        uiList.add(buyUI.root)
        newPagerAdapter = object : PagerAdapter() {

            //获取item的标题
            override fun getPageTitle(position: Int): CharSequence? {
                // setupWithViewPager reads these titles to label the tab segment, so the tabs read
                // "卖挂牌" then "买挂牌".
                return newTabsArray[position]
            }

            //是否将显示的ViewPager页面与instantiateItem返回的特定键对象相关联
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                // The page key is the view itself, because instantiateItem returns the same
                // instance it adds.
                return view == `object`
            }

            //获取当前窗体界面数
            override fun getCount(): Int {
                return newTabsArray.size
            }

            //添加一个页面到给定位置的ViewPager
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Reuses the prebuilt root kept in uiList instead of inflating a page. A page that
                // was destroyed and later re-instantiated comes back with its field state intact.
                container.addView(uiList[position], ViewGroup.LayoutParams(matchParent, matchParent))
                return uiList[position]
            }

            //从容器中删除页面
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }
        }
    }

    /**
     * Routes each result by its request/result code pair. 1004/1005 carries a performance plan for
     * the sell form and 1003/1005 one for the buy form. 1000/1001 carries a friend list for the
     * sell form and 1001/1001 one for the buy form. Any other pair is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == 1004 && resultCode == 1005 -> {
                //履约方案
                val tmp = data?.getParcelableExtra<PermancePlanTmpData>("data")
                // A matched pair without its extra is treated as fatal rather than skipped.
                if (tmp == null) throw TypeCastException("null cannot be cast to non-null type cn.taldevan.rma.global.data.PermancePlanTmpData")
                // postValue hands the value to the form's observers later, on the main thread, not
                // inside this callback.
                sellUI.selectPerformanceStepData.postValue(tmp)

            }
            requestCode == 1000 && resultCode == 1001 -> {
                val dd = data?.getParcelableExtra<SelectFriendListData>("datalist")
                if (dd == null) throw TypeCastException("null cannot be cast to non-null type cn.taldevan.rma.view.base.hnstmain.friend.SelectFriendListData")
                sellUI.selectFriendList.postValue(dd.selectFriendList)
            }
            requestCode == 1003 && resultCode == 1005 -> {
                //履约方案
                val tmp = data?.getParcelableExtra<PermancePlanTmpData>("data")
                if (tmp == null) throw TypeCastException("null cannot be cast to non-null type cn.taldevan.rma.global.data.PermancePlanTmpData")
                buyUI.selectPerformanceStepData.postValue(tmp)
            }
            requestCode == 1001 && resultCode == 1001 -> {
                val dd = data?.getParcelableExtra<SelectFriendListData>("datalist")
                if (dd == null) throw TypeCastException("null cannot be cast to non-null type cn.taldevan.rma.view.base.hnstmain.friend.SelectFriendListData")
                buyUI.selectFriendList.postValue(dd.selectFriendList)
            }
        }

    }

    /**
     * Called in onCreate before the forms are built, so the account data the view model holds
     * starts from its reset state.
     */
    fun initializeData() {
        viewModel.resetAccountData()
    }

    /**
     * Holds the selected tab index for the confirm button's label. selectedTabIndex keeps the same
     * index as a plain field for synchronous reads.
     */
    val selectIndex = MutableLiveData<Int?>()
    var selectedTabIndex = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verticalLayout {
            if (hasType == "1") {
                // Queries by the factor type id of data, or an empty string, plus the model type.
                // The result arrives in wrGoodsInfoData, which the header below observes.
                viewModel.queryWrGoodsInfo(data.wrfactortypeid ?: "", modelType ?: "")

            } else {//查询货物信息
                viewModel.getWrGoodsInfo(listedData)
            }
            // The loading dialog shows and hides as viewModel.loadingDialogStatus changes, so it
            // covers the query started just above.
            createLoadingDialog("").bindTaskStatus(context, viewModel.loadingDialogStatus)
            background = resources.getDrawable(R.color.white)

            // These three calls run before any view that depends on them is built, and
            // initMenuData creates both forms.
            setMarginValue()

            initializeData()
            initMenuData()

            ankoView({ QMUITopBar(it) }, theme = 0) {
                // A one-unit line pinned to the bottom edge of the top bar acts as its divider.
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })

                val statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(context)
                val topHeight = autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()

                commonTitle(init = TradeCircleListedingActivityOnCreateListedText)
            }

            frameLayout {
                scrollView {
                    verticalLayout {
                        //货物信息
                        verticalLayout {
                            // Starts empty. The observer fills this container whenever goods info
                            // is delivered.
                            viewModel.wrGoodsInfoData.bindOptional(context, TradeCircleListedingActivityOnCreateItemsObserver(this))
                        }.lparams(matchParent, wrapContent)

                        segment = ankoView({ QMUITabSegment(it) }, theme = 0) {
                            background =
                                resources.getDrawable(R.color.segtabment_bg_color)
                            addOnTabSelectedListener(object :
                                QMUITabSegment.OnTabSelectedListener {
                                override fun onDoubleTap(index: Int) {
                                }

                                override fun onTabSelected(index: Int) {
                                    // Both the field and the live data are updated, so the index
                                    // can be read directly or observed.
                                    selectedTabIndex = index
                                    selectIndex.postValue(index)
                                }

                                override fun onTabUnselected(index: Int) {

                                }

                                override fun onTabReselected(index: Int) {

                                }
                            })

                            // 2 dp indicator; the size pair gives normal and selected tab text
                            // sizes.
                            setIndicator(
                                QMUITabIndicator(
                                    QMUIDisplayHelper.dp2px(context, 2),
                                    false,
                                    true
                                )
                            )
                            setDefaultTextSize(
                                ConvertUtils.sp2px(16f),
                                ConvertUtils.sp2px(18f)
                            )
                        }.lparams(matchParent, autoSize(100))

                        view {
                            background = resources.getDrawable(R.color.main_hit_bg_color)
                        }.lparams(matchParent, autoSize(1)) {
                            marginStart = autoSize(32)
                            marginEnd = autoSize(32)
                        }
                        //viewPage
                        viewPager {
                            background = resources.getDrawable(R.color.white)
                            this@TradeCircleListedingActivity.viewPager = this
                            adapter = newPagerAdapter
                        }.lparams(matchParent, autoSize(2000))

                        // Must come after the pager exists and has its adapter; the tabs are
                        // generated from the adapter's titles. selectTab(1) then opens on the buy
                        // form.
                        segment.setupWithViewPager(viewPager)
                        segment.selectTab(1)
                    }
                }

                // Placed at the bottom of the frame layout, so this bar overlays the lower part of
                // the scrolling content.
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    //买入
                    textView {
                        // Submits the form of the tab on screen: tab 0 the sell form, any
                        // other the buy form; each is checked before its request is sent.
                        onThrottleFirstClick(onClick = TradeCircleListedingConfirmClick(this@TradeCircleListedingActivity))
                        // Index 0 labels the button "卖出"; any other value labels it "买入".
                        selectIndex.bindOptional(context) { _, index ->
                            text = if (index == 0) "卖出" else "买入"
                        }

                        gravity = Gravity.CENTER

                        setBackgroundResource(R.drawable.qhj_main_blue_bg)
                        // Initial label, matching the buy tab that is selected first.
                        text = "买入"
                        setTextSizeAuto(38)
                        setTextColorInt(R.color.white)
                    }.lparams(autoSize(419), autoSize(119)) {
                        marginStart = autoSize(24)
                    }
                    //取消
                    textView {
                        onThrottleFirstClick {
                            // Closes the screen without setting a result.
                            finish()
                        }
                        gravity = Gravity.CENTER
                        setBackgroundResource(R.drawable.hnxt_cancel_bg)
                        text = "取消"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.lparams(autoSize(419), autoSize(119)) {
                        marginStart = autoSize(13)
                    }
                }.lparams(matchParent, autoSize(144)) {
                    gravity = Gravity.BOTTOM
                }
            }.lparams(matchParent, matchParent)


        }
    }

}
