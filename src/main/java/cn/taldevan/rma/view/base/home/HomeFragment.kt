/*
 * Builds the home screen in code with Anko: a title bar with account text and a settings icon,
 * then a scrolling page with a banner image, a two-page pager with dot markers, a three-tab pager,
 * and a floating tab strip laid over the scroll view. Views get their data by binding to
 * view-model LiveData and to the fragment's own menuTab. EventBus "useraccount" messages and
 * onResume make the view model reload. segment and segment1 both drive the lower viewPager and
 * share selectedTabIndex, while segment2 drives viewPager1 and reports its index through menuTab.
 * The lateinit strips and pagers are set while onCreateView builds the tree, so each must be
 * assigned before its setupWithViewPager call.
 */
package cn.taldevan.rma.view.base.home

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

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
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.set.SettingActivity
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
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.support.v4.viewPager

import q.rorbin.badgeview.QBadgeView

class HomeFragment : BaseFragment<HomeViewModel>() {
    /**
     * Page UIs are built on first access, and for the pages that is inside the pager adapters'
     * instantiateItem. Each gets the fragment and the shared view model.
     */
    internal val announcementUI by lazy { AnnouncementUI(this, viewModel) }
    internal val researchReportUI by lazy { ResearchReportUI(this, viewModel) }
    internal val informationUI by lazy { InformationUI(this, viewModel) }
    /**
     * Holds the selected page of the upper pager and starts at 0. The two dot images observe it,
     * so a value of 1 marks the second dot as selected and the first as normal.
     */
    val menuTab = MutableLiveData<Int>().apply { value = 0 }
    internal val firstTabUI by lazy { FirstTabUI(this, viewModel) }
    internal val secondTabUI by lazy { SecondTabUI(this, viewModel) }
    /**
     * segment is the strip above the lower pager inside the scroll content, segment1 is the
     * floating copy, and segment2 is the zero-height strip of the upper pager. All are assigned in
     * onCreateView, and reading one earlier throws UninitializedPropertyAccessException.
     */
    lateinit var segment: QMUITabSegment
    lateinit var segment1: QMUITabSegment
    lateinit var segment2: QMUITabSegment

    lateinit var userImage: ImageView
    private var statusLayout: StatusLayout? = null
    //viewpager
    private lateinit var viewPager: ViewPager
    /**
     * The upper two-page pager is linked to segment2. The viewPager field above is the lower
     * three-page pager.
     */
    private lateinit var viewPager1: ViewPager
    /**
     * selectedTabIndex is written by both segment and segment1, and selectedTabIndex1 by segment2.
     * They are fields of the fragment, so they outlive a rebuilt view and are passed to selectTab
     * when the tree is built.
     */
    var selectedTabIndex: Int = 0
    var selectedTabIndex1: Int = 0

    // 恢复时查询待审核信息
    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not only after creation, so pending audit info
        // is queried again each time.
        viewModel.queryPendingAuditInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration spans onCreate to onDestroy rather than the view's lifetime, so events
        // still arrive while the view is torn down or the fragment is stopped. The pair must stay
        // matched, because EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. Only the "useraccount" type is handled and any other type is
     * ignored.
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
     * 更新用户数据
     */
    fun refrashAccount() {
        // Reloads account data and pending audit info together. The event handler above reloads
        // only account data.
        viewModel.initAccountData()
        viewModel.queryPendingAuditInfo()
    }

    companion object {
        fun newInstance() = HomeFragment()
    }

    private val userqBadgeView: QBadgeView by lazy { QBadgeView(getAppCompatActivity()) }

    /**
     * Supplies the three tab titles, and its size of 3 is also the page count of pagerAdapter.
     */
    internal val tabsArray: List<String> by lazy { arrayListOf("公告", "研报", "资讯") }
    /**
     * Maps positions 0, 1 and 2 to the roots of announcementUI, researchReportUI and
     * informationUI. Each root is a single lazily built view, so it is detached from any former
     * parent before addView, because adding a view that still has a parent throws
     * IllegalStateException. The view itself is returned as the page key.
     */
    internal val pagerAdapter: PagerAdapter by lazy {
        object : PagerAdapter() {

            override fun getPageTitle(position: Int): CharSequence? {
                return tabsArray[position]
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                return when (position) {
                    0 -> {
                        val layout = announcementUI.root
                        (layout.parent as? ViewGroup)?.removeView(layout)
                        container.addView(layout, ViewGroup.LayoutParams(matchParent, matchParent))
                        layout
                    }
                    1 -> {
                        val layout = researchReportUI.root
                        (layout.parent as? ViewGroup)?.removeView(layout)
                        container.addView(layout, ViewGroup.LayoutParams(matchParent, matchParent))
                        layout
                    }
                    2 -> {
                        val layout = informationUI.root
                        (layout.parent as? ViewGroup)?.removeView(layout)
                        container.addView(layout, ViewGroup.LayoutParams(matchParent, matchParent))
                        layout
                    }
                    else -> super.instantiateItem(container, position)
                }
            }

            /**
             * Only detaches the view. The UI object and its root stay in the lazy field, so
             * revisiting a page reattaches the same view with its state.
             */
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                when (obj) {
                    is View -> {
                        container.removeView(obj)
                    }
                }
            }

            /**
             * A page matches when the view is the key returned by instantiateItem, which here is
             * always the page root.
             */
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            override fun getCount(): Int {
                return tabsArray.size
            }
        }
    }
    /**
     * Two empty titles give a count of 2. segment2 has zero height, so the dot images, not titles,
     * show the current page.
     */
    internal val tabsArray1: List<String> by lazy {
        arrayListOf(
            "",
            ""
        )
    }
    /**
     * Follows the same reuse pattern as pagerAdapter, with position 0 mapped to firstTabUI and 1
     * to secondTabUI.
     */
    internal val pagerAdapter1: PagerAdapter by lazy {
        object : PagerAdapter() {

            override fun getPageTitle(position: Int): CharSequence? {
                return tabsArray1[position]
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                return when (position) {
                    0 -> {
                        val layout = firstTabUI.root
                        (layout.parent as? ViewGroup)?.removeView(layout)
                        container.addView(layout, ViewGroup.LayoutParams(matchParent, matchParent))
                        layout
                    }
                    1 -> {
                        val layout = secondTabUI.root
                        (layout.parent as? ViewGroup)?.removeView(layout)
                        container.addView(layout, ViewGroup.LayoutParams(matchParent, matchParent))
                        layout
                    }
                    else -> super.instantiateItem(container, position)
                }
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                when (obj) {
                    is View -> {
                        container.removeView(obj)
                    }
                }
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            override fun getCount(): Int {
                return tabsArray1.size
            }
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = UI {


        // Banner data is requested each time the view tree is built.
        viewModel.getBanner()
        verticalLayout {

            linearLayout {
                background = resources.getDrawable(R.color.main_title_bg_color)

                //个人信息
                verticalLayout {
                    onThrottleFirstClick {
                    }
                    textView {
                        // The text starts as the userID from the global login response, and
                        // String.format prints "null" when that is absent. Each userAccount value
                        // then replaces it with accountname.
                        viewModel.userAccount
                            .bindOptional(context) {
                                text = it?.accountname
                            }
                        text = String.format(
                            "%s",
                            GlobalDataCollection.getInstance()?.loginRsp?.userID
                        )
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(36)
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                    textView {
                        viewModel.loginQueryData.bindOptional(context) {
                            // A Kotlin template renders null parts literally, so missing data
                            // shows as "null(null)".
                            text = "${it?.username}(${it?.loginAccount?.logincode})"
                        }
                        setTextColorStr("#AED6F0")
                        setTextSizeAuto(29)
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                }.lparams(autoSize(620), autoSize(90)) {
                    marginStart = autoSize(140)
                }
                //右侧图标
                imageView {
                    // Opens SettingActivity through ActivityUtils, starting it from the fragment's
                    // view context.
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.setClass(context, SettingActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }

                    imageResource = R.mipmap.rma_set
                }.lparams(autoSize(45), autoSize(45)) {
                    marginStart = autoSize(32)
                    topMargin = autoSize(20)
                }
            }.lparams(matchParent, autoSize(120))
            relativeLayout {
                ankoView({ NestedScrollView(it) }, theme = 0) {
                    // The listener compares the new scrollY with 1000 raw pixels, not scaled by
                    // autoSize. A scrollY of 1001 shows segment1 and 1000 hides it. INVISIBLE
                    // keeps its space, so the lower content does not shift. segment1 is assigned
                    // later in onCreateView, which works because scroll events arrive only after
                    // the tree is built.
                    setOnScrollChangeListener(View.OnScrollChangeListener { _, x, y, _, _ ->
                        val rect = Rect()
                        getHitRect(rect)
                        LogUtils.eTag("adakhsfkjahsfa", "x = $x" + "y = $y")
                        if (y > 1000) {
                            segment1.visibility = View.VISIBLE
                        } else {
                            segment1.visibility = View.INVISIBLE
                        }
                    })
                    verticalLayout {
                        background = resources.getDrawable(R.color.white)
                        imageView {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            imageResource = R.mipmap.banner
                        }.lparams(matchParent, autoSize(400))

                        // The banner is inflated unattached and set to GONE, so the static image
                        // above is what shows. The adapter loads each model string as a URI into
                        // the item's Fresco view.
                        val banner =
                            LayoutInflater.from(context).inflate(R.layout.banner, null) as BGABanner
                        banner.visibility = View.GONE
                        banner.setAdapter(BGABanner.Adapter<CardView, String> { _, itemView, model, _ ->
                            val view: SimpleDraweeView = itemView!!.findViewById<SimpleDraweeView>(R.id.sdv_item_fresco_content)!!
                            view.setImageURI(Uri.parse(model))
                        })
                        addView(banner)
                        // Applies layout params to a banner that addView has already attached,
                        // since it was not created through the Anko DSL.
                        banner.lparams(matchParent, autoSize(400))


                        // This zero-height strip only links selection with viewPager1. Its
                        // listener stores the index and posts it to menuTab, and postValue
                        // delivers it on the main thread later, not at once.
                        ankoView({ QMUITabSegment(it) }, theme = 0) {
                            segment2 = this
                            background = resources.getDrawable(R.color.white)
                            addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                                override fun onTabSelected(index: Int) {
                                    selectedTabIndex1 = index
                                    menuTab.postValue(selectedTabIndex1)
                                }

                                override fun onTabUnselected(index: Int) {}

                                override fun onTabReselected(index: Int) {
                                }

                                override fun onDoubleTap(index: Int) {

                                }
                            })
                        }.lparams(matchParent, autoSize(0))

                        // viewPager1 must be assigned here before the segment2.setupWithViewPager
                        // call below, which reads the lateinit field.
                        viewPager {
                            background = resources.getDrawable(R.color.white)
                            this@HomeFragment.viewPager1 = this
                            adapter = pagerAdapter1
                        }.lparams(matchParent, autoSize(340))
                        //可以通过 setupWithViewPager 方便地让 ViewPager 与 QMUITabSegment 联动起来
                        segment2.setupWithViewPager(viewPager1)
                        //也可以选中某个 tab
                        segment2.selectTab(selectedTabIndex1)
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            this.emptyView()
                            imageView {
                                // Shows the selected image only when menuTab is 0. A null or any
                                // other value shows the normal image, and the next dot does the
                                // same for 1.
                                menuTab.bindOptional(context) {
                                    imageResource =
                                        if (it == null) R.drawable.ic_normal_point else if (it == 0) R.drawable.ic_select_point else R.drawable.ic_normal_point
                                }
                            }.lparams(autoSize(30), autoSize(30))
                            imageView {
                                menuTab.bindOptional(context) {
                                    imageResource =
                                        if (it == null) R.drawable.ic_normal_point else if (it == 1) R.drawable.ic_select_point else R.drawable.ic_normal_point
                                }
                            }.lparams(autoSize(30), autoSize(30))
                            this.emptyView()

                        }.lparams(matchParent, autoSize(40))
                        // The spacer's top margin pushes the gray band down from the dots.
                        view {
                            background = resources.getDrawable(R.color.main_hit_bg_color)
                        }.lparams(matchParent, autoSize(24)) {
                            topMargin = autoSize(34)
                        }
                        // Indicator height is 2dp and text is 16sp in both states. Selection only
                        // records selectedTabIndex, because setupWithViewPager below moves the
                        // pager.
                        ankoView({ QMUITabSegment(it) }, theme = 0) {
                            segment = this
                            background = resources.getDrawable(R.color.white)
                            addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                                override fun onTabSelected(index: Int) {
                                    selectedTabIndex = index
                                }

                                override fun onTabUnselected(index: Int) {
                                }

                                override fun onTabReselected(index: Int) {
                                }

                                override fun onDoubleTap(index: Int) {
                                }
                            })
                            setIndicator(
                                QMUITabIndicator(
                                    QMUIDisplayHelper.dp2px(context, 2),
                                    false,
                                    true
                                )
                            )
                            setDefaultTextSize(
                                ConvertUtils.sp2px(16f),
                                ConvertUtils.sp2px(16f)
                            )
                        }.lparams(matchParent, autoSize(100))

                        view {
                            background = resources.getDrawable(R.color.main_hit_bg_color)
                        }.lparams(matchParent, autoSize(1)) {
                            marginStart = autoSize(32)
                            marginEnd = autoSize(32)
                        }
                        // The height is fixed and each page fills it, because instantiateItem adds
                        // pages with matchParent.
                        viewPager {
                            background = resources.getDrawable(R.color.white)
                            this@HomeFragment.viewPager = this
                            adapter = pagerAdapter
                        }.lparams(matchParent, autoSize(2000))
                        //可以通过 setupWithViewPager 方法方便地让 ViewPager 和 QMUITabSegment 联动起来
                        segment.setupWithViewPager(viewPager)
                        // 也可以调用 selectTab 方法来选中某一个 tab
                        segment.selectTab(selectedTabIndex)
                    }
                }.lparams(matchParent, matchParent)
                // 滚动超过阈值时显示的悬浮 tab
                ankoView({ QMUITabSegment(it) }, theme = 0) {
                    // It ends as INVISIBLE because the later assignment overrides GONE. The scroll
                    // listener then only switches between VISIBLE and INVISIBLE.
                    visibility = View.GONE
                    segment1 = this
                    visibility = View.INVISIBLE
                    background = resources.getDrawable(R.color.white)
                    addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                        override fun onTabSelected(index: Int) {
                            selectedTabIndex = index
                        }

                        override fun onTabUnselected(index: Int) {
                        }

                        override fun onTabReselected(index: Int) {
                        }

                        override fun onDoubleTap(index: Int) {
                        }
                    })
                    setIndicator(
                        QMUITabIndicator(
                            QMUIDisplayHelper.dp2px(context, 2),
                            false,
                            true
                        )
                    )
                    setDefaultTextSize(
                        ConvertUtils.sp2px(16f),
                        ConvertUtils.sp2px(16f)
                    )
                }.lparams(matchParent, autoSize(100))
                // This runs after the scroll content is built, so viewPager is already set.
                // segment and segment1 follow the same pager, so a choice in the floating strip
                // also moves the lower strip.
                segment1.setupWithViewPager(viewPager)
                segment1.selectTab(selectedTabIndex)
            }
        }
    }.view
}
