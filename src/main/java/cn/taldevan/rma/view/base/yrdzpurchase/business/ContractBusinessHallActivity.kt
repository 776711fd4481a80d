/*
 * Shows the trading hall for one contract, named by the goodsId and goodsCode intent extras: a
 * title bar, a quote panel whose text views each observe viewModel.quoteDayData, a block of
 * further quote fields that can be toggled, and a tab strip over a two-page ViewPager holding the
 * sell and buy order panels. onCreate registers with EventBus, fills the paired tab lists and
 * builds the adapter in initMenuData, loads the stored goods record and a first day quote in
 * initializeData, and only then builds the layout that binds to that adapter and those LiveData
 * values. Quote pushes and money-change notices arrive through EventBus on the main thread and are
 * fed back into the view model. onResume reloads both order lists and the quote each time the
 * screen comes back. onDestroy drops the quote subscription keyed by thisTag and the EventBus
 * registration that onCreate opened.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.business

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.eventbus.MessageEvent
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent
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
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.support.v4.viewPager
import kotlin.collections.contains

/**
 * 合约买卖大厅：行情面板及买卖大厅挂单
 */
class ContractBusinessHallActivity : BaseActivity<ContractBusinessHallViewModel>() {
    /**合约id*/
    val goodsId by lazy { intent.getStringExtra("goodsId"); }

    /**合约代码*/
    val goodsCode by lazy { intent.getStringExtra("goodsCode"); }
    /**
     * Shared toggle for the extra quote block. It starts false and is flipped by the arrow row
     * below. Both LayoutVisibilityObserver on that block and ArrowImageUpdater on the arrow image
     * observe it, so one value drives both views.
     */
    val priceUpDown = MutableLiveData<Boolean>().apply { value = false };
    /**
     * Assigned while onCreate builds the layout; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var updowm_image: ImageView//涨跌标志
    /**
     * The simple class name, used as the key for queryQuoteDay and for removeSubscriptQuote. Both
     * calls must use the same key so the subscription opened here is the one dropped in onDestroy.
     */
    val thisTag by lazy {
        ContractBusinessHallActivity::class.java.simpleName
    }

    //买入挂单面板
    val buyHallUI by lazy {
        // Built on first access, which happens in initMenuData. Null extras become empty strings,
        // so the panel always gets non-null ids.
        BuyHallUI(this@ContractBusinessHallActivity, viewModel, goodsId ?: "", goodsCode ?: "");
    }

    //卖出挂单面板
    val sellHallUI by lazy {
        // Touched before buyHallUI in initMenuData, so this panel's root becomes page 0.
        SellHallUI(this@ContractBusinessHallActivity, viewModel, goodsId ?: "", goodsCode ?: "");
    }

    /**
     * Paired by index with uiList: the title at position n names the page uiList[n], so both lists
     * must be added to together and in the same order.
     */
    private val newTabsArray = ArrayList<String>();//tab 标题集合
    /**
     * Holds each panel's root view. The adapter hands out these same instances rather than
     * creating new ones, so each page view exists once for the life of the activity.
     */
    private val uiList = ArrayList<_FrameLayout>();//tab 对应的ui集合
    /**
     * Null until initMenuData runs. The ViewPager built in onCreate reads it, which is why
     * initMenuData is called before the layout is built.
     */
    private var newPagerAdapter: PagerAdapter? = null


    /**
     * Fills the two lists and builds the adapter over them. It is meant to run once, before the
     * ViewPager exists; a second call would append the same two titles and root views again and
     * double the page count.
     */
    fun initMenuData() {
        //卖方挂单面板
        newTabsArray.add("卖大厅");
        // The sell panel goes in first, at position 0. That is the page shown at start, because
        // selectedTabIndex defaults to 0.
        uiList.add(sellHallUI.root)
        //买方挂单面板
        newTabsArray.add("买大厅");
        // The buy panel is position 1.
        uiList.add(buyHallUI.root)

        // Serves pages straight from uiList. The key object returned for each page is the page
        // view itself, which isViewFromObject depends on.
        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence? {
                // Titles reach the QMUITabSegment through setupWithViewPager; position 0 gives
                // "卖大厅" and position 1 gives "买大厅".
                return newTabsArray[position]
            }

            override fun getCount(): Int {
                // The count comes from the title list. uiList must be at least as long, or
                // instantiateItem would index past its end.
                return newTabsArray.size
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                // A plain identity check is enough, because instantiateItem returns the page view
                // as its key.
                return view == `object`
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Reuses the stored root rather than creating a page.
                val view = uiList[position]
                // ViewGroup.addView throws if the child already has a parent. A page can therefore
                // only be instantiated again after destroyItem has taken it out of the container.
                container.addView(view, ViewGroup.LayoutParams(matchParent, matchParent))

                return view
            }

            // Only detaches the view. The instance stays in uiList and is added again when the
            // page returns.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                if (`object` is View) {
                    container.removeView(`object`);
                }
            }

        }
    }

    /**
     * EventBus calls this on the main thread for each posted MessageEvent while the activity is
     * registered, from onCreate until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        when (messageEvent) {
            is MessageEvent -> {
                // Only "FID_MoneyChangedNtf" triggers work; any other messageType is ignored.
                when (messageEvent.messageType) {
                    "FID_MoneyChangedNtf" -> {

                        // Asks the view model to reload through getTaAccounts. This file does not
                        // read the result itself.
                        viewModel.getTaAccounts();

                    }
                }
            }

        }
    }

    /**
     * EventBus delivers quote pushes here on the main thread while the activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
        when (quoteMessageEvent) {
            is QuoteMessageEvent -> {
                // Matches on the numeric form of goodsId. A non-numeric goodsId makes toInt throw
                // NumberFormatException here, and a null goodsId makes the check look for null.
                if (quoteMessageEvent.goodsid.contains(this.goodsId?.toInt())) {
                    LogUtils.eTag("ContractBusinessHallActivity", "行情推送$goodsId");
                    // The quote is not read from the event. It is looked up in the global goods
                    // list by matching outgoodscode to goodsCode, and the first match wins. The
                    // push is matched by id but the data is found by code, so both extras must
                    // name the same contract.
                    var data = GlobalDataCollection.getInstance()?.goodsInfoAndQuotesList?.firstOrNull {
                        it.outgoodscode == goodsCode;
                    }?.quoteDayData

                    // A missing global list, no matching entry, or a match without quoteDayData
                    // leaves the shown quote unchanged.
                    if (data != null)
                        // postValue hands the value to every quoteDayData binding made in onCreate
                        // on a later main-thread pass. Several posts made before that pass
                        // collapse into the last one.
                        viewModel.quoteDayData.postValue(data)
                }
            }

        }
    }


    /**
     * Undoes what onCreate set up.
     */
    override fun onDestroy() {
        super.onDestroy()

        // Must use the same thisTag that queryQuoteDay was given, or the subscription would not be
        // matched.
        viewModel.removeSubscriptQuote(thisTag)

        // Pairs with the register call in onCreate. Without it EventBus would keep a reference to
        // the finished activity and keep calling its subscriber methods.
        EventBus.getDefault().unregister(this);
    }

    /**
     * activity 数据初始化，网络数据加载
     */
    fun initializeData() {
        // Reads the goods record through the DAO on the calling thread; a null goodsId falls back
        // to id 0. postValue delivers the record only after onCreate returns, so it reaches the
        // title view bound later in the layout.
        viewModel.goodsInfo.postValue(DataBase.getInstance().goodsInfoDao().getGoodsInfo(goodsId?.toInt() ?: 0))

        // First day-quote query. onResume makes the same call again right after onCreate, so on
        // start it runs twice.
        viewModel.queryQuoteDay(thisTag, goodsCode ?: "", false)
    }

    /**
     * Runs after onCreate and again on every return to the screen, so the order lists and the
     * quote are reloaded each time.
     */
    override fun onResume() {
        super.onResume()

        // A null goodsId is sent as an empty string.
        viewModel.queryBuyDataList(goodsId?: "");
        viewModel.querySellDataList(goodsId?: "");
        viewModel.queryQuoteDay(thisTag, goodsCode ?: "", false);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered before anything can post to the subscribers, and paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);


        // Must come before the layout, because the ViewPager reads newPagerAdapter when it is
        // built.
        initMenuData();
        // Posts the goods record and starts the quote query. The posted values arrive after the
        // bindings below exist.
        initializeData();

        verticalLayout {

            // Ties a loading dialog to viewModel.loadingDialogStatus through bindTaskStatus.
            createLoadingDialog("").bindTaskStatus(context, viewModel.loadingDialogStatus)

            linearLayout {
                background = resources.getDrawable(R.color.main_title_bg_color)

                gravity = Gravity.CENTER_VERTICAL

                imageView {
                    onThrottleFirstClick(){
                       // The back icon closes the activity.
                       finish();
                    }
                    imageResource = R.mipmap.back
                }.lparams(width = autoSize(45), height = autoSize(45)) {
                    marginStart = autoSize(36)
                }

                // Blank view with the same size and margin as the back icon. The left side then
                // matches the two 45-wide, 36-margin icons on the right, which keeps the title
                // between the two emptyView calls centred.
                view {

                }.lparams(width = autoSize(45), height = autoSize(45)) {
                    marginStart = autoSize(36)
                }

                emptyView();

                verticalLayout {
                    gravity = Gravity.CENTER
                    textView {
                        setTextSizeAuto(41)
                        setTextColorInt(R.color.white);
                        // The title follows goodsInfo; a null record gives null text.
                        viewModel.goodsInfo.bindOptional(context) { _,goodsInfo ->
                            text = goodsInfo?.goodsname

                        }

                    }.lparams(width = wrapContent, height = wrapContent) {
                        topMargin = autoSize(10)
                    }
                }.lparams(width = wrapContent, height = autoSize(120))

                emptyView();

                imageView {
                    // The handler receives this icon and the activity; its behaviour is defined in
                    // that class.
                    onThrottleFirstClick(onClick = OpenPurchaseListedHandler(this, this@ContractBusinessHallActivity))
                    imageResource = R.mipmap.hnst_add_icon
                }.lparams(width = autoSize(45), height = autoSize(45)) {
                    marginEnd = autoSize(36)
                }

                imageView {
                    // Same pattern as the add icon, with OpenBusinessHallDetailsHandler.
                    onThrottleFirstClick(onClick = OpenBusinessHallDetailsHandler(this, this@ContractBusinessHallActivity))
                    imageResource = R.mipmap.business_two
                }.lparams(width = autoSize(45), height = autoSize(45)) {
                    marginEnd = autoSize(36)
                }
            }.lparams(width = matchParent, height = autoSize(120))

            linearLayout {

                verticalLayout {

                    verticalLayout {
                        linearLayout {

                            textView {
                                // Every value field in the quote area is bound the same way: an
                                // observer object is given the text view and is called with each
                                // quoteDayData value.
                                viewModel.quoteDayData.bindOptional(context, LastPriceObserver(this))
                                setTextSizeAuto(58);
                            }.lparams(width = wrapContent, height = wrapContent) {
                                marginStart = autoSize(30)
                            }

                            // The image view is kept in updowm_image, and it starts with the up
                            // icon.
                            updowm_image = imageView {

                                viewModel.quoteDayData.bindOptional(context){ _,quoteDayData ->
                                }
                                imageResource = R.mipmap.rydz_price_up_icon

                            }.lparams(width = autoSize(31), height = autoSize(31)) {
                                marginStart = autoSize(12)
                                topMargin = autoSize(25)
                            }

                            imageView {
                                imageResource = R.mipmap.rydz_chart_icon
                            }.lparams(width = autoSize(36), height = autoSize(36)) {
                                marginStart = autoSize(10)
                                topMargin = autoSize(25)
                            }

                        }.lparams(width = matchParent, height = wrapContent) {
                            topMargin = autoSize(10)
                        }

                        linearLayout {
                            textView {
                                // This observer also gets the activity, unlike the other field
                                // observers.
                                viewModel.quoteDayData.bindOptional(context, UpdownPriceObserver(this, this@ContractBusinessHallActivity))
                                setTextSizeAuto(29)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                marginStart = autoSize(30)
                            }

                            emptyView()

                            textView {
                                viewModel.quoteDayData.bindOptional(context, ChangePercentObserver(this))
                                setTextSizeAuto(29)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                marginStart = autoSize(30)
                            }

                            emptyView()
                        }.lparams(width = matchParent, height = wrapContent)
                    }.lparams(width = matchParent, height = autoSize(120))

                }.lparams(width = 0, height = autoSize(120)) {
                    // Width 0 with weight 1 in each of the three columns splits the row into equal
                    // thirds.
                    weight = 1F;
                }

                verticalLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        textView {
                            text = "卖价";
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(30)
                        }

                        emptyView()

                        textView {
                            viewModel.quoteDayData.bindOptional(context, AskPriceObserver(this))
                            setTextSizeAuto(29)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginEnd = autoSize(20)
                        }
                    }.lparams(width = matchParent, height = autoSize(60))

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        textView {
                            text = "买价";
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(30)
                        }

                        emptyView()

                        textView {
                            viewModel.quoteDayData.bindOptional(context, BidPriceObserver(this))
                            setTextSizeAuto(29)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginEnd = autoSize(20)
                        }
                    }.lparams(width = matchParent, height = autoSize(60))
                }.lparams(width = 0, height = autoSize(120)) {
                    weight = 1F;
                }

                verticalLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        textView {
                            text = "卖量";
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(30)
                        }

                        emptyView()

                        textView {
                            viewModel.quoteDayData.bindOptional(context, AskVolumeObserver(this))
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginEnd = autoSize(20)
                        }
                    }.lparams(width = matchParent, height = autoSize(60))

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        textView {
                            text = "买量";
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(30)
                        }

                        emptyView()

                        textView {
                            viewModel.quoteDayData.bindOptional(context, BidVolumeObserver(this))
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginEnd = autoSize(20)
                        }
                    }.lparams(width = matchParent, height = autoSize(60))
                }.lparams(width = 0, height = autoSize(120)) {
                    weight = 1F;
                }
            }.lparams(width = matchParent, height = autoSize(120))

            linearLayout {
                // The whole block is passed to LayoutVisibilityObserver and receives each
                // priceUpDown value, starting with false.
                priceUpDown.bindOptional(context, LayoutVisibilityObserver(this))

                verticalLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        visibility = View.VISIBLE;

                        textView {
                            text = "成交量";
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(30)
                        }

                        emptyView()

                        textView {
                            // Same binding pattern as the panel above. Each detail row pairs a
                            // gray label with an observer-fed value.
                            viewModel.quoteDayData.bindOptional(context, TotalVolumeObserver(this))
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginEnd = autoSize(20)
                        }
                    }.lparams(width = matchParent, height = autoSize(60))

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        visibility = View.VISIBLE;

                        textView {
                            text = "持仓量";
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(30)
                        }

                        emptyView()

                        textView {
                            viewModel.quoteDayData.bindOptional(context, HoldvolumeTurnoverUpdater(this))
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginEnd = autoSize(20)
                        }
                    }.lparams(width = matchParent, height = autoSize(60))

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        visibility = View.VISIBLE;

                        textView {
                            text = "昨结";
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(30)
                        }

                        emptyView()

                        textView {
                            viewModel.quoteDayData.bindOptional(context, PresettleTextUpdater(this))
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginEnd = autoSize(20)
                        }
                    }.lparams(width = matchParent, height = autoSize(60))

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        visibility = View.VISIBLE;

                        textView {
                            text = "昨收";
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(30)
                        }

                        emptyView()

                        textView {
                            viewModel.quoteDayData.bindOptional(context, PrecloseTextUpdater(this))
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginEnd = autoSize(20)
                        }
                    }.lparams(width = matchParent, height = autoSize(60))
                }.lparams(width = 0, height = autoSize(240)) {
                    // A height of 240 fits the four 60-high rows in this column. The third column
                    // has only three rows, leaving 60 empty at its bottom.
                    weight = 1F;
                }

                verticalLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        visibility = View.VISIBLE;

                        textView {
                            text = "最高";
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(30)
                        }

                        emptyView()

                        textView {
                            viewModel.quoteDayData.bindOptional(context, HighestTextUpdater(this))
                            setTextSizeAuto(29)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginEnd = autoSize(20)
                        }
                    }.lparams(width = matchParent, height = autoSize(60))

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        visibility = View.VISIBLE;

                        textView {
                            text = "最低";
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(30)
                        }

                        emptyView()

                        textView {
                            viewModel.quoteDayData.bindOptional(context, LowestTextUpdater(this))
                            setTextSizeAuto(29)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginEnd = autoSize(20)
                        }
                    }.lparams(width = matchParent, height = autoSize(60))

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        visibility = View.VISIBLE;

                        textView {
                            text = "涨停";
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(30)
                        }

                        emptyView()

                        textView {
                            viewModel.quoteDayData.bindOptional(context, LimitupTextUpdater(this))
                            setTextSizeAuto(29)
                            // The limit-up value uses a fixed red text colour, and the limit-down
                            // value below uses green.
                            setTextColorInt(R.color.rma_red_color)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginEnd = autoSize(20)
                        }
                    }.lparams(width = matchParent, height = autoSize(60))

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        visibility = View.VISIBLE;

                        textView {
                            text = "跌停";
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(30)
                        }

                        emptyView()

                        textView {
                            viewModel.quoteDayData.bindOptional(context, LimitdownTextUpdater(this))
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_green_color)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginEnd = autoSize(20)
                        }
                    }.lparams(width = matchParent, height = autoSize(60))

                }.lparams(width = 0, height = autoSize(240)) {
                    // Second column of three, with equal weight; it also holds four 60-high rows.
                    weight = 1F;
                }

                verticalLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        visibility = View.VISIBLE;

                        textView {
                            text = "开盘";
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(30)
                        }

                        emptyView()

                        textView {
                            viewModel.quoteDayData.bindOptional(context, OpenedTextUpdater(this))
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_red_color)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginEnd = autoSize(20)
                        }
                    }.lparams(width = matchParent, height = autoSize(60))

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        visibility = View.VISIBLE;

                        textView {
                            text = "均价";
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(30)
                        }

                        emptyView()

                        textView {
                            viewModel.quoteDayData.bindOptional(context, AveragepriceTextUpdater(this))
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_red_color)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginEnd = autoSize(20)
                        }
                    }.lparams(width = matchParent, height = autoSize(60))

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        visibility = View.VISIBLE;

                        textView {
                            text = "结算";
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(30)
                        }

                        emptyView()

                        textView {
                            viewModel.quoteDayData.bindOptional(context, SettleTextUpdater(this))
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_red_color)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginEnd = autoSize(20)
                        }
                    }.lparams(width = matchParent, height = autoSize(60))


                }.lparams(width = 0, height = autoSize(240)) {
                    // The third column holds three rows, so 180 of its 240 height is filled.
                    weight = 1F;
                }
            }.lparams(width = matchParent, height = autoSize(240))


            linearLayout {
                onThrottleFirstClick(){
                    // Flips the flag: the first tap turns false into true and the next turns it
                    // back. Because postValue is asynchronous, observers see the new value after
                    // the current main-thread work finishes.
                    priceUpDown.postValue(priceUpDown.value?.not())
                }

                gravity = Gravity.CENTER_HORIZONTAL

                imageView {
                    // The arrow image also observes priceUpDown and starts with the up icon.
                    priceUpDown.bindOptional(context, ArrowImageUpdater(this))

                    imageResource = R.mipmap.yrdz_up_icon
                }.lparams(width = autoSize(40), height = autoSize(40)) {

                }
            }.lparams(width = matchParent, height = autoSize(40))

            ankoView({ QMUITabSegment(it) }, 0) {
                // segment is lateinit and is assigned here so it can be wired to the ViewPager
                // once the layout is built.
                segment = this
                background = resources.getDrawable(R.color.segtabment_bg_color);
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabReselected(index: Int) {
                    }

                    override fun onDoubleTap(index: Int) {
                    }

                    override fun onTabUnselected(index: Int) {
                    }

                    override fun onTabSelected(index: Int) {
                        // Kept so the current tab index can be read later. The same field is used
                        // for the initial selectTab call.
                        selectedTabIndex = index

                        // Posted on each selection; nothing in this file observes selectIndex.
                        selectIndex.postValue(index)
                    }
                })

                // The indicator is 2dp tall, converted to pixels for this context.
                setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true))
                // Tab text sizes of 16sp and 18sp, converted to pixels.
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(18f))
            }.lparams(width = matchParent, height = autoSize(100))


            view {
                // A hairline divider, inset by autoSize(32) on both sides, between the tab strip
                // and the pages.
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(width = matchParent, height = autoSize(1)) {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }


            viewPager {
                background = resources.getDrawable(R.color.white);
                // Stored for setupWithViewPager below.
                viewPager = this;
                // The adapter already exists, because initMenuData ran before the layout.
                adapter = newPagerAdapter
            }.lparams(width = matchParent, height = matchParent)


            // Must come after both builders have assigned segment and viewPager. The tabs take
            // their titles from the adapter's getPageTitle.
            segment.setupWithViewPager(viewPager);
            // At start selectedTabIndex is 0, so the "卖大厅" page is shown first.
            segment.selectTab(selectedTabIndex)
        }
    }

    /**
     * Defaults to 0, the sell page. It is updated on each tab selection.
     */
    var selectedTabIndex = 0;
    lateinit var segment: QMUITabSegment
    private lateinit var viewPager: ViewPager
    /**
     * Posted with the index of each selected tab; it is public, so other code can observe it.
     */
    val selectIndex = MutableLiveData<Int>()

}
