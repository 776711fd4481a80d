/*
 * Shows an audit screen as a tab bar over a pager, and provides a reusable header row of column
 * labels. Each onCreateView first rebuilds the tab titles, page views and adapter from the menu
 * permissions in GlobalDataCollection. It then lays out the tab segment, a divider and the pager,
 * and links the segment to the pager. Both page UIs are built lazily, once, and share the
 * fragment's view model, so their root views are reused whenever the view is recreated.
 * selectedTabIndex is updated by the tab listener and carries the chosen tab into the next view,
 * while onResume calls queryBusinessJS on the view model.
 */
package cn.taldevan.rma.view.base.home.spotaudit.delivery

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.getAppCompatActivity
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.base.BaseFragment
import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.support.v4._ViewPager
import org.jetbrains.anko.verticalLayout

import android.view.Gravity

import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class DeliveryAuditFragment : BaseFragment<DeliveryAuditViewModel>() {

    /**
     * Built on first access, which happens in initMenuData only when the matching permission is
     * granted; after that the same root view is reused across view recreations.
     */
    private val settlementToAuditUI by lazy { SettlementToAuditUI(this.getAppCompatActivity(), viewModel) }
    private val settlementApprovedUI by lazy { SettlementApprovedUI(this.getAppCompatActivity(), viewModel) }


    /**
     * Titles and page roots stay index-aligned: adapter position i shows uiList[i] under the title
     * newTabsArray[i].
     */
    private val newTabsArray = mutableListOf<String>()
    private val uiList = mutableListOf<_FrameLayout>()


    /**
     * Replaced on every initMenuData call; stays null until the first call.
     */
    private var newPagerAdapter: PagerAdapter? = null

    /**
     * Counts onCreateView calls; 0 means segment and viewPager are still uninitialized lateinit
     * fields.
     */
    var indexFirst = 0

    @SuppressLint("ResourceType")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        initMenuData()
        // On later calls the old segment and pager exist, so they are reset and given the fresh
        // adapter before new ones replace them; on the first call, reading them would throw
        // UninitializedPropertyAccessException.
        if (indexFirst > 0) {
            segment.reset()
            viewPager.adapter = newPagerAdapter
        }
        indexFirst++

        return UI{
            verticalLayout {
                segment = QMUITabSegment(context)
                segment.apply {
                    background = resources.getDrawable(R.color.segtabment_bg_color)
                    // Only selection is tracked, so a recreated view can restore the tab through
                    // selectTab below.
                    addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                        override fun onTabReselected(index: Int) {
                        }

                        override fun onTabUnselected(index: Int) {
                        }

                        override fun onDoubleTap(index: Int) {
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
                addView(segment)
                segment.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(100))

                val v = View(context)
                v.apply {
                    background = resources.getDrawable(R.color.main_hit_bg_color)
                }
                addView(v)
                // One-unit-high divider, inset 32 units at both ends.
                val lp = LinearLayout.LayoutParams(matchParent, autoSize(1))
                lp.marginStart = autoSize(32)
                lp.marginEnd = autoSize(32)
                v.layoutParams = lp

                viewPager = _ViewPager(context)
                viewPager.apply {
                    background = resources.getDrawable(R.color.white)
                }
                // The adapter is set before setupWithViewPager so the segment can build its tabs
                // from the adapter's page titles.
                viewPager.adapter = newPagerAdapter
                addView(viewPager)
                viewPager.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)

                segment.setupWithViewPager(viewPager)
                // Restores the last chosen tab, e.g. after picking the second tab and the view
                // being recreated, selectTab(1) shows that tab again.
                segment.selectTab(selectedTabIndex)
            }
        }.view


    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first display, so the query repeats each time the
        // fragment returns to the foreground.
        viewModel.queryBusinessJS()
    }

    lateinit var segment: QMUITabSegment
    private lateinit var viewPager: ViewPager

    var selectedTabIndex = 0

    @SuppressLint("ResourceType")
    fun initMenuData() {

        // Clears the previous build so repeated calls don't duplicate tabs; with both permissions
        // granted, a second call without this would produce four tabs.
        if (uiList.size > 0) {
            newPagerAdapter = null
            newTabsArray.clear()
            uiList.clear()
        }

        // Comparing with true treats a null instance and a false result alike, so no tab is added
        // in either case.
        if (GlobalDataCollection.instance?.getThreeLevelMenu(
                "client_spotsaduit",
                "client_spotsaduit_point",
                "client_spotsaduit_point_unaduit"
            ) == true
        ) {
            newTabsArray.add("待审核")
            uiList.add(settlementToAuditUI.root)
        }
        if (GlobalDataCollection.instance?.getThreeLevelMenu(
                "client_spotsaduit",
                "client_spotsaduit_point",
                "client_spotsaduit_point_aduited"
            ) == true
        ) {
            newTabsArray.add("已审核")
            uiList.add(settlementApprovedUI.root)
        }

        newPagerAdapter = object : PagerAdapter() {
            // Pages are plain views, not fragments: the view is attached to the pager container
            // and returned as its own key object, which isViewFromObject then matches by equality.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val obj = uiList[position]
                container.addView(obj, ViewGroup.LayoutParams(matchParent, matchParent))
                return obj
            }

            // Detaches the page so the same view can be attached again when it is instantiated
            // later.
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                (obj as? View)?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            // Count follows the title list; with no permission granted it is 0 and the pager shows
            // no pages.
            override fun getCount(): Int {
                return newTabsArray.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }
        }
    }
}

/**
 * Adds a single row, 92 units high, of five equal-weight label columns to the receiver layout,
 * with every label in the hint color at size 24.
 */
fun _LinearLayout.creatDeliveryBusinessUI() {
    linearLayout {

        gravity = Gravity.CENTER_VERTICAL

        // The first column keeps its labels at the start with a 32-unit margin; topMargin 20 on
        // the upper label pushes the stacked pair down.
        verticalLayout {

            gravity = Gravity.LEFT

            textView("交收登记时间") { setTextColorInt(R.color.hint_text_color);setTextSizeAuto(24) }.lparams(wrapContent, wrapContent) {
                topMargin = autoSize(20)
                marginStart = autoSize(32)
            }
            textView("交收审核时间") { setTextColorInt(R.color.hint_text_color);setTextSizeAuto(24) }.lparams(wrapContent, wrapContent) {
                marginStart = autoSize(32)
            }
        }.lparams {
            // Zero width plus weight 1 splits the row evenly, so each of the five columns gets one
            // fifth of the width, e.g. 144 px each on a 720 px row.
            width = 0
            height = autoSize(92)
            weight = 1f
        }

        // The three middle columns each center two stacked labels horizontally.
        verticalLayout {

            gravity = Gravity.CENTER_HORIZONTAL

            textView("合同类型") { setTextColorInt(R.color.hint_text_color);setTextSizeAuto(24) }.lparams(wrapContent, wrapContent) {
                topMargin = autoSize(20)
            }
            textView("合同编号") { setTextColorInt(R.color.hint_text_color);setTextSizeAuto(24) }.lparams(wrapContent, wrapContent)


        }.lparams {
            width = 0
            height = autoSize(92)
            weight = 1f
        }

        verticalLayout {

            gravity = Gravity.CENTER_HORIZONTAL

            textView("交收量") { setTextColorInt(R.color.hint_text_color);setTextSizeAuto(24) }.lparams(wrapContent, wrapContent) {
                topMargin = autoSize(20)
            }
            textView("其他费用") { setTextColorInt(R.color.hint_text_color);setTextSizeAuto(24) }.lparams(wrapContent, wrapContent)


        }.lparams {
            width = 0
            height = autoSize(92)
            weight = 1f
        }

        verticalLayout {

            gravity = Gravity.CENTER_HORIZONTAL

            textView("调整保证金") { setTextColorInt(R.color.hint_text_color);setTextSizeAuto(24) }.lparams(wrapContent, wrapContent) {
                topMargin = autoSize(20)
            }
            textView("调整金额") { setTextColorInt(R.color.hint_text_color);setTextSizeAuto(24) }.lparams(wrapContent, wrapContent)


        }.lparams {
            width = 0
            height = autoSize(92)
            weight = 1f
        }

        // The last column holds a single label, centered vertically and placed at the right edge
        // with a 32-unit end margin that mirrors the first column's start margin.
        verticalLayout {

            gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT

            textView("状态"){ setTextColorInt(R.color.hint_text_color);setTextSizeAuto(24) }.lparams(wrapContent, wrapContent) {
                marginEnd = autoSize(32)
            }

        }.lparams {
            width = 0
            height = autoSize(92)
            weight = 1f
        }

    }.lparams(matchParent, autoSize(92))
}
