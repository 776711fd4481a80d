/*
 * Builds the home screen in code with Anko. At the top is a title bar with the account and login
 * texts and a settings button. Below it is a scrolling body with a fixed banner image, a row of
 * four shortcuts that start other activities, and a three-page ViewPager whose pages are the root
 * views of lazily built UI objects. The view model supplies the texts through bindOptional. It is
 * asked to reload banner, account and pending-audit data when the view is created, on every
 * resume, and when an EventBus "useraccount" message arrives. Two tab segments drive the one
 * pager: one sits inside the scroll content, and a copy pinned at the top appears only after the
 * scroll offset passes 1000 pixels. Both record the chosen tab in selectedTabIndex, so a rebuilt
 * view reopens on it.
 */
package cn.taldevan.rma.view.base.qhjhome

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.bingoogolapple.bgabanner.BGABanner
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.lifecycle.getAppCompatActivity
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.base.home.set.SettingActivity
import cn.taldevan.rma.view.base.main.castsurely.MyCastSurelyActivity
import cn.taldevan.rma.view.base.main.withdrawmanagement.WithdrawalActivity
import cn.taldevan.rma.view.base.platinumtreasure.trade.PlatinumTradeActivity
import cn.taldevan.rma.view.eventbus.MessageEvent
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.support.v4.viewPager
import q.rorbin.badgeview.QBadgeView

/**
 * viewModel, used throughout, is not declared here; it comes from BaseFragment typed as
 * QhjHomeViewModel, and every data request and binding below goes through that one instance.
 */
class QhjHomeFragment : BaseFragment<QhjHomeViewModel>() {
    /**
     * Inline tab bar inside the scrolling content, reassigned each time onCreateView builds a new
     * tree and bound to viewPager there.
     */
    lateinit var segment: QMUITabSegment
    /**
     * Pinned copy of the tab bar laid over the top of the relative layout; only the scroll
     * listener switches it between VISIBLE and INVISIBLE after creation.
     */
    lateinit var segment1: QMUITabSegment//tabs 上
    lateinit var segment2: QMUITabSegment

    /**
     * Last tab chosen in either segment. It lives on the fragment rather than on the view, so when
     * the view is rebuilt, selectTab reopens the same page; 0 means the first tab.
     */
    var selectedTabIndex = 0
    var selectedTabIndex1 = 0
    private var statusLayout: StatusLayout? = null
    /**
     * lateinit: assigned inside the scroll content in onCreateView. Both setupWithViewPager calls
     * read it, so they must run after that assignment or the access throws.
     */
    private lateinit var viewPager: ViewPager
    private var viewPager1: ViewPager? = null

    /**
     * Each UI is built on first use and keeps a single root view. instantiateItem detaches that
     * same view from any old parent before adding it again each time its page comes back. addView
     * throws if the view still has a parent.
     */
    internal val announcementUI by lazy { QhjAnnouncementUI(this, viewModel) }
    internal val researchReportUI by lazy { QhjResearchReportUI(this, viewModel) }
    internal val informationUI by lazy { QhjInformationUI(this, viewModel) }

    val menuTab = MutableLiveData<Int>().apply {
        value = 0
    }

    private val userqBadgeView by lazy { QBadgeView(getAppCompatActivity()) }
    lateinit var userImage: ImageView

    /**
     * The three tab labels. Their count is the adapter's page count and their entries are the page
     * titles, so positions 0..2 here must line up with the three branches of instantiateItem.
     */
    private val tabsArray: List<String> by lazy {
        arrayListOf("公告", "研报", "资讯")
    }

    companion object {
        fun newInstance() = QhjHomeFragment()
    }


    /**
     * Requests pending-audit data on every resume, the first one included, so coming back from any
     * activity started by this screen reloads it.
     */
    override fun onResume() {
        super.onResume()
        viewModel.queryPendingAuditInfo()
    }


    /**
     * Registration here and unregistration in onDestroy span the whole fragment lifetime, not just
     * the view's, so events can arrive while no view exists; onMessageEvent calls only the view
     * model, never a view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册事件订阅
        EventBus.getDefault().register(this);
    }

    /**
     * Must stay paired with the register call in onCreate; EventBus keeps a reference to a
     * registered subscriber until it is unregistered.
     */
    override fun onDestroy() {
        super.onDestroy()
        //解注册事件
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivers on the UI thread whatever thread posted the event. Only messageType
     * "useraccount" reloads account data; any other type falls through the when and does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        when (messageEvent.messageType) {
            "useraccount" -> {
                viewModel.initAccountData()
            }
        }

    }


    /**
     * Runs together the two reloads that onCreateView and onResume each trigger separately:
     * account data and pending-audit info.
     */
    fun refrashAccount() {
        viewModel.initAccountData()
        viewModel.queryPendingAuditInfo()
    }

    /**
     * Built on first access, which is the adapter assignment in onCreateView; a rebuilt view gets
     * the same adapter instance and therefore the same page views.
     */
    private val pagerAdapter by lazy {
        object : PagerAdapter() {

            /**
             * Supplies the tab labels when a segment is set up with the pager; a position outside
             * 0..2 would make the list lookup throw.
             */
            override fun getPageTitle(position: Int): CharSequence? {
                return tabsArray[position]
            }

            /**
             * Returns the page's view itself as the key object, which isViewFromObject then
             * compares against. Example: position 1 adds researchReportUI.root to the pager and
             * returns that same view.
             */
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                when (position) {
                    0 -> {
                        val layout = announcementUI.root
                        (layout.parent as? ViewGroup)?.removeView(layout)
                        container.addView(layout, ViewGroup.LayoutParams(matchParent, matchParent))
                        return layout
                    }
                    1 -> {
                        val layout = researchReportUI.root
                        (layout.parent as? ViewGroup)?.removeView(layout)
                        container.addView(layout, ViewGroup.LayoutParams(matchParent, matchParent))
                        return layout
                    }
                    2 -> {
                        val layout = informationUI.root
                        (layout.parent as? ViewGroup)?.removeView(layout)
                        container.addView(layout, ViewGroup.LayoutParams(matchParent, matchParent))
                        return layout
                    }
                }

                // Reached only for a position outside 0..2. The base PagerAdapter implementation
                // throws here, and getCount of 3 keeps the pager from asking for such a position.
                return super.instantiateItem(container, position)
            }


            /**
             * Removes the page view from the pager only. The lazy UI object still holds it, so a
             * later instantiateItem for that position re-adds the same view with whatever state it
             * had. A key that is not a View is ignored.
             */
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                val view = obj as? View
                if (view != null) {
                    container.removeView(
                        view
                    )
                }
            }

            /**
             * The key from instantiateItem is the root view, so a page matches only its own view.
             */
            override fun isViewFromObject(view: View, obj: Any) = view == obj

            /**
             * Always 3, the size of tabsArray.
             */
            override fun getCount(): Int {
                return tabsArray.size
            }


        }
    }

    /**
     * Anko's UI builds the tree, and .view returns its root. Banner and account data are requested
     * before the bindings below are made. Each call builds fresh views and reassigns segment,
     * segment1 and viewPager, while the pager pages are the reused lazy UI roots.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = UI {
        viewModel.getBanner()
        viewModel.initAccountData()
        verticalLayout {
            // Title bar, 120 autoSize high: a centered column of two texts beside the settings
            // icon.
            linearLayout {
                background = resources.getDrawable(R.color.main_title_bg_color)
                verticalLayout {
                    layoutParams = LinearLayout.LayoutParams(620.autoSize(), 90.autoSize()).apply {
                        marginStart = 140.autoSize()
                    }

                    onThrottleFirstClick {

                    }
                    textView {
                        viewModel.userAccount.bindOptional(context) { _, t ->
                            text = t?.accountname
                        }
                        // This shows userID until userAccount emits. If the global instance,
                        // loginRsp or userID is null, the text is empty. A
                        // null account from the binding sets the text to null, which a TextView
                        // shows as empty.
                        text = GlobalDataCollection.getInstance()?.loginRsp?.userID?.toString() ?: ""
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(36)
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            gravity = Gravity.CENTER_HORIZONTAL

                        }
                    }

                    textView {
                        // If t is null, the text is empty. A null
                        // username or logincode shows as empty in its own place.
                        viewModel.loginQueryData.bindOptional(context) { _, t ->
                            text = if (t == null) "" else "${t.username ?: ""}(${t.loginAccount?.logincode ?: ""})"
                        }

                        setTextColorStr("#AED6F0")
                        setTextSizeAuto(29)
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            gravity = Gravity.CENTER_HORIZONTAL

                        }
                    }
                }
                // Opens SettingActivity. The tap handler needs the fragment to be attached,
                // because context!! throws otherwise; the same holds for every shortcut below.
                imageView {
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.setClass(context!!, SettingActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    imageResource = R.mipmap.rma_set
                    layoutParams = LinearLayout.LayoutParams(45.autoSize(), 45.autoSize()).apply {
                        marginStart = 32.autoSize()
                        topMargin = 20.autoSize()
                    }

                }
            }.apply {
                layoutParams =
                    LinearLayout.LayoutParams(matchParent, 120.autoSize())
            }
            relativeLayout {

                // Scrolling body filling the relative layout. segment1 is added to the same
                // relative layout afterwards, so it draws on top of this view's upper edge.
                ankoView({ NestedScrollView(it) }, theme = 0) {
                    // This is View's own scroll-change listener (API 23 and up), not the
                    // NestedScrollView variant. scrollY is in raw pixels, and 1000 is not passed
                    // through autoSize: at 1001 the pinned segment shows, and at 1000 or less it
                    // is INVISIBLE. With the banner gone, the content above the inline segment
                    // adds up to 400 + 40 + 140 + 34 + 24 = 638 autoSize units. segment1 is
                    // assigned after this is set, but the listener runs only on scrolling, by
                    // which time it exists.
                    setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                        val rect = Rect()
                        v.getHitRect(rect);

                        LogUtils.eTag("adakhsfkjahsfa", "x = $scrollX" + "y = $scrollY")

                        if (scrollY > 1000) {
                            segment1.visibility = View.VISIBLE
                        } else {
                            segment1.visibility = View.INVISIBLE
                        }
                    })
                    verticalLayout {
                        background = resources.getDrawable(R.color.white)
                        // Fixed image, 400 autoSize high, shown in the banner slot while the
                        // BGABanner below stays GONE.
                        imageView {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            imageResource = R.mipmap.banner
                        }.lparams {
                            width = matchParent
                            height = 400.autoSize()
                        }

                        // Inflated with no parent and then attached with addView; its layout
                        // params are set only afterwards and replace the ones addView assigned.
                        val banner = LayoutInflater.from(context).inflate(
                            R.layout.banner,
                            null
                        ) as BGABanner
                        banner.visibility = View.GONE

                        // Each item view must contain the Fresco view with id
                        // sdv_item_fresco_content; the item's model string is parsed as a URI and
                        // loaded into it. itemView!! throws if the banner passes a null item.
                        banner.setAdapter(object : BGABanner.Adapter<CardView, String> {
                            override fun fillBannerItem(
                                banner: BGABanner?,
                                itemView: CardView?,
                                model: String?,
                                position: Int
                            ) {
                                val simpleDraweeView =
                                    itemView!!.findViewById<View>(R.id.sdv_item_fresco_content) as SimpleDraweeView
                                simpleDraweeView.setImageURI(Uri.parse(model));
                            }
                        })

                        addView(banner)
                        banner.layoutParams =
                            LinearLayout.LayoutParams(matchParent, 400.autoSize())

                        // Shortcut row, 140 high after a 40 top margin. Each of the four cells has
                        // width 0 and weight 1, so they split the row into equal quarters.
                        linearLayout {
                            relativeLayout {
                                verticalLayout {
                                    // Uses the same goodsId and outGoodsCode ("0") as the funds
                                    // entry; only the index extra differs, 4 here and 5 there.
                                    onThrottleFirstClick {
                                        val intent = Intent()
                                        intent.putExtra("goodsId", "0")
                                        intent.putExtra("outGoodsCode", "0")
                                        intent.putExtra("index", 4)
                                        intent.setClass(context!!, PlatinumTradeActivity::class.java)
                                        ActivityUtils.startActivity(intent)
                                    }
                                    imageView {
                                        imageResource = R.mipmap.qhj_trading_query
                                    }.apply {
                                        layoutParams = LinearLayout.LayoutParams(72.autoSize(), 72.autoSize()).apply {
                                            gravity = Gravity.CENTER_HORIZONTAL
                                        }
                                    }
                                    textView {
                                        text = "交易查询"
                                        setTextColorInt(R.color.black)
                                        setTextSizeAuto(26)
                                        layoutParams =
                                            LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                                                topMargin = 20.autoSize()
                                                gravity = Gravity.CENTER_HORIZONTAL
                                            }
                                    }
                                }.apply {
                                    layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)
                                }
                                // Badge over the cell, 130 from its start, with an orange rounded
                                // background. No text is set here and it stays GONE; added after
                                // the column, it would draw above it.
                                textView {
                                    visibility = View.GONE
                                    setTextColorInt(R.color.p_global_write_color)
                                    setTextSizeAuto(15)
                                    setPadding(
                                        10.autoSize(),
                                        6.autoSize(),
                                        10.autoSize(),
                                        6.autoSize()
                                    )
                                    backgroundDrawable = "#fe671a".createRoundRectDrawable(45)
                                }.apply {
                                    layoutParams =
                                        RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                                            marginStart = 130.autoSize()
                                        }
                                }
                            }.apply {
                                layoutParams = LinearLayout.LayoutParams(0, matchParent, 1f)
                            }

                            // Opens MyCastSurelyActivity with no extras. This cell is a plain
                            // column with no badge overlay, unlike the other three.
                            verticalLayout {
                                onThrottleFirstClick {
                                    val intent = Intent()
                                    intent.setClass(context!!, MyCastSurelyActivity::class.java)
                                    ActivityUtils.startActivity(intent)
                                }
                                imageView {

                                    imageResource = R.mipmap.qhj_cast_surely_management

                                }.apply {
                                    layoutParams =
                                        LinearLayout.LayoutParams(72.autoSize(), 72.autoSize())
                                            .apply {
                                                gravity = Gravity.CENTER_HORIZONTAL
                                            }
                                }

                                textView {
                                    text = "定投管理"
                                    setTextColorInt(R.color.black)
                                    setTextSizeAuto(26)
                                    layoutParams =
                                        LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                                            topMargin = 20.autoSize()
                                            gravity = Gravity.CENTER_HORIZONTAL
                                        }
                                }
                            }.apply {
                                layoutParams = LinearLayout.LayoutParams(0, matchParent, 1f)
                            }

                            relativeLayout {
                                verticalLayout {
                                    // a tap opens the funds page
                                    onThrottleFirstClick {
                                        val intent = Intent()
                                        intent.putExtra("goodsId", "0")
                                        intent.putExtra("outGoodsCode", "0")
                                        intent.putExtra("index", 5)
                                        intent.setClass(context!!, PlatinumTradeActivity::class.java)
                                        ActivityUtils.startActivity(intent)
                                    }
                                    imageView {
                                        imageResource = R.mipmap.qhj_money_information
                                    }.apply {
                                        layoutParams = LinearLayout.LayoutParams(72.autoSize(), 72.autoSize()).apply {
                                            gravity = Gravity.CENTER_HORIZONTAL
                                        }
                                    }
                                    textView {
                                        text = "资金信息"
                                        setTextColorInt(R.color.black)
                                        setTextSizeAuto(26)
                                        layoutParams =
                                            LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                                                gravity = Gravity.CENTER_HORIZONTAL
                                                topMargin = 20.autoSize()
                                            }
                                    }
                                }.apply {
                                    layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)
                                }
                                textView {
                                    visibility = View.GONE
                                    setTextColorInt(R.color.p_global_write_color)
                                    setTextSizeAuto(15)
                                    setPadding(
                                        10.autoSize(),
                                        6.autoSize(),
                                        10.autoSize(),
                                        6.autoSize()
                                    )
                                    backgroundDrawable = "#fe671a".createRoundRectDrawable(45)
                                }.apply {
                                    layoutParams =
                                        RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                                            marginStart = 130.autoSize()
                                        }
                                }
                            }.apply {
                                layoutParams = LinearLayout.LayoutParams(0, matchParent, 1f)
                            }



                            // Opens WithdrawalActivity with no extras, and has the same hidden
                            // badge overlay as the first and third cells.
                            relativeLayout {
                                verticalLayout {
                                    onThrottleFirstClick {
                                        val intent = Intent()
                                        intent.setClass(context!!, WithdrawalActivity::class.java)
                                        ActivityUtils.startActivity(intent)
                                    }
                                    imageView {
                                        imageResource = R.mipmap.qhj_withdrawal
                                    }.apply {
                                        layoutParams = LinearLayout.LayoutParams(72.autoSize(), 72.autoSize()).apply {
                                            gravity = Gravity.CENTER_HORIZONTAL
                                        }
                                    }
                                    textView {
                                        text = "充值提现"
                                        setTextColorInt(R.color.black)
                                        setTextSizeAuto(26)
                                        layoutParams =
                                            LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                                                gravity = Gravity.CENTER_HORIZONTAL
                                                topMargin = 20.autoSize()
                                            }
                                    }

                                }.apply {
                                    layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)
                                }
                                textView {
                                    visibility = View.GONE
                                    setTextColorInt(R.color.p_global_write_color)
                                    setTextSizeAuto(15)
                                    setPadding(
                                        10.autoSize(),
                                        6.autoSize(),
                                        10.autoSize(),
                                        6.autoSize()
                                    )
                                    backgroundDrawable = "#fe671a".createRoundRectDrawable(45)
                                }.apply {
                                    layoutParams =
                                        RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                                            marginStart = 130.autoSize()
                                        }
                                }
                            }.apply {
                                layoutParams = LinearLayout.LayoutParams(0, matchParent, 1f)
                            }


                        }.apply {
                            layoutParams =
                                LinearLayout.LayoutParams(matchParent, 140.autoSize()).apply {
                                    topMargin = 40.autoSize()
                                }

                        }
                        // Grey band 24 high with 34 above it, separating the shortcut row from the
                        // tabs.
                        view {
                            background = resources.getDrawable(R.color.main_hit_bg_color)
                        }.apply {
                            layoutParams = LinearLayout.LayoutParams(matchParent, 24.autoSize()).apply {
                                topMargin = 34.autoSize()
                            }
                        }

                        // The listener only records the chosen index in selectedTabIndex; page
                        // switching comes from setupWithViewPager below. The indicator is 2 dp
                        // high, and normal and selected text are both 16 sp converted to pixels.
                        segment = QMUITabSegment(context!!).apply {
                            background = resources.getDrawable(R.color.white)
                            addOnTabSelectedListener(object :
                                QMUITabSegment.OnTabSelectedListener {
                                override fun onDoubleTap(index: Int) {
                                }

                                override fun onTabReselected(index: Int) {
                                }

                                override fun onTabUnselected(index: Int) {
                                }

                                override fun onTabSelected(index: Int) {
                                    selectedTabIndex = index
                                }
                            })
                            setIndicator(
                                QMUITabIndicator(
                                    QMUIDisplayHelper.dp2px(
                                        context,
                                        2
                                    ), false, true
                                )
                            )
                            setDefaultTextSize(
                                ConvertUtils.sp2px(16f),
                                ConvertUtils.sp2px(16f)
                            )
                        }
                        addView(
                            segment
                        )
                        segment.layoutParams =
                            LinearLayout.LayoutParams(matchParent, 100.autoSize())

                        // Divider 1 autoSize high, inset 32 from each side.
                        view {
                            background = resources.getDrawable(R.color.main_hit_bg_color)
                        }.apply {
                            layoutParams =
                                LinearLayout.LayoutParams(
                                    matchParent,
                                    1.autoSize()
                                ).apply {
                                    this.marginStart = 32.autoSize()
                                    this.marginEnd = 32.autoSize()
                                }
                        }

                        // The pager gets a fixed height of 2000 autoSize because a ViewPager does
                        // not size itself to its pages, and the scroll view scrolls it as one
                        // block. The field is assigned here, and both setupWithViewPager calls
                        // depend on that.
                        viewPager = viewPager {
                            background = resources.getDrawable(R.color.white)
                            adapter = this@QhjHomeFragment.pagerAdapter
                        }.apply {
                            layoutParams =
                                LinearLayout.LayoutParams(matchParent, 2000.autoSize())
                        }

                        // Binding creates the tabs from the adapter's page titles. selectTab then
                        // restores the tab saved in selectedTabIndex, which moves the pager to
                        // that page as well.
                        segment.setupWithViewPager(viewPager)
                        segment.selectTab(selectedTabIndex)
                    }
                }.apply {
                    layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)
                }

                // Configured like the inline bar and writing the same selectedTabIndex. Of the two
                // visibility assignments, the second one holds, so it starts INVISIBLE until
                // scrolling passes the threshold.
                segment1 = QMUITabSegment(context!!).apply {
                    visibility = View.GONE
                    visibility = View.INVISIBLE
                    background = resources.getDrawable(R.color.white)
                    addOnTabSelectedListener(object :
                        QMUITabSegment.OnTabSelectedListener {
                        override fun onDoubleTap(index: Int) {
                        }

                        override fun onTabReselected(index: Int) {
                        }

                        override fun onTabUnselected(index: Int) {
                        }

                        override fun onTabSelected(index: Int) {
                            selectedTabIndex = index
                        }
                    })
                    setIndicator(
                        QMUITabIndicator(
                            QMUIDisplayHelper.dp2px(
                                context,
                                2
                            ), false, true
                        )
                    )
                    setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
                }

                // Added after the scroll view, so it draws above it. With no alignment rule, it
                // sits at the top of the relative layout.
                addView(
                    segment1
                )
                segment1.layoutParams =
                    RelativeLayout.LayoutParams(matchParent, 100.autoSize())

                // Runs after viewPager was assigned inside the scroll content. Both segments now
                // follow the same pager, so choosing a tab on either one moves the pager, and the
                // other segment updates to match.
                segment1.setupWithViewPager(viewPager)
                segment1.selectTab(selectedTabIndex)
            }

        }
    }.view

}
