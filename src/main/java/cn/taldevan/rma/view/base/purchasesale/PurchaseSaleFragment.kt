/*
 * Builds a hedge-plan screen whose tabs and pages depend on which menu entries are enabled. In
 * onCreate, initMenuData checks two three-level menu entries. For each enabled one it appends a
 * title and a page view to two parallel lists, then wraps those lists in a PagerAdapter.
 * onCreateView later builds a tab segment above a ViewPager that uses this adapter, so
 * initMenuData must run first. Each onResume asks the view model to reload both the "0" and "2"
 * lists.
 */
package cn.taldevan.rma.view.base.purchasesale

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.getAppCompatActivity
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.base.home.hedge.ExecutionUI
import cn.taldevan.rma.view.base.home.hedge.HedgePlanViewModel
import cn.taldevan.rma.view.base.home.hedge.UnSubmitUI

import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.support.v4.viewPager

class PurchaseSaleFragment : BaseFragment<HedgePlanViewModel>() {
    companion object {
        fun newInstance() = PurchaseSaleFragment()
    }

    /**
     * Lazy, so each page is built only when its menu entry is enabled and its root is first read.
     */
    private val unSubmitUI by lazy { UnSubmitUI(getAppCompatActivity(), viewModel, "0") }
    private val executionUI by lazy { ExecutionUI(getAppCompatActivity(), viewModel, "2") }
    private var newPagerAdapter: PagerAdapter? = null

    /**
     * Parallel to uiList: index i holds the title for page i; both are filled only by
     * initMenuData.
     */
    private val newTabsArray = arrayListOf<String>()
    private val uiList = arrayListOf<_FrameLayout>()

    /**
     * With both entries enabled, tab 0 is 新增计划 and tab 1 is 执行中; with only the second enabled, 执行中
     * becomes tab 0. A null instance or a null lookup result skips that entry, and each call
     * appends again.
     */
    fun initMenuData() {
        GlobalDataCollection.getInstance()?.getThreeLevelMenu(
            "client_spots",
            "client_spots_hedgeplan",
            "client_spots_hedgeplan_new"
        )?.let {
            //新增计划菜单
            if (it) {
                newTabsArray.add("新增计划")
                uiList.add(unSubmitUI.root)
            }
        }

        GlobalDataCollection.getInstance()?.getThreeLevelMenu(
            "client_spots",
            "client_spots_hedgeplan",
            "client_spots_hedgeplan_progress"
        )?.let {
            //执行中菜单
            if (it) {
                newTabsArray.add("执行中")
                uiList.add(executionUI.root)
            }
        }
        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence? = newTabsArray[position]

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val ui = uiList[position]
                (ui.parent as? ViewGroup)?.removeView(ui)
                container.addView(ui, ViewGroup.LayoutParams(matchParent, matchParent))
                return ui
            }

            // Only detaches the view; it stays in uiList so instantiateItem can reattach the same
            // instance.
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                (obj as? View)?.let { container.removeView(it) }
            }

            // The page key returned by instantiateItem is the view itself, so identity matching is
            // enough.
            override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
            override fun getCount(): Int {
                return newTabsArray.size
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Running this here means the adapter exists before onCreateView reads it. onCreate runs
        // once per instance, so recreating the view does not duplicate tabs.
        initMenuData()
    }

    override fun onResume() {
        super.onResume()
        viewModel.queryHedegList("0")
        viewModel.queryHedegList("2")
    }

    lateinit var segment: QMUITabSegment


    private lateinit var viewPager: ViewPager
    /**
     * Kept on the fragment rather than the view, so the last tab survives view recreation and is
     * reselected at the end of onCreateView.
     */
    var selectedTabIndex = 0
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return UI {
            verticalLayout {
                ankoView({ QMUITabSegment(it) }, theme = 0) {
                    segment = this
                    segment.background = segment.resources.getDrawable(R.color.segtabment_bg_color)

                    //处理选中函数
                    segment.addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                        override fun onTabSelected(index: Int) {
                            selectedTabIndex = index
                        }

                        override fun onTabUnselected(index: Int) {}
                        override fun onTabReselected(index: Int) {}
                        override fun onDoubleTap(index: Int) {}
                    })
                    segment.setIndicator(
                        QMUITabIndicator(
                            QMUIDisplayHelper.dp2px(segment.context, 2),
                            false, true
                        )
                    )
                    segment.setDefaultTextSize(
                        ConvertUtils.sp2px(16f),
                        ConvertUtils.sp2px(16f)
                    )
                }.lparams(width = matchParent, height = 100.autoSize())

                view {
                    background = resources.getDrawable(R.color.main_hit_bg_color)
                }.lparams(width = matchParent, height = 1.autoSize()) {
                    marginStart = 32.autoSize()
                    marginEnd = 32.autoSize()
                }

                //viewpager 方式
                viewPager {
                    background = resources.getDrawable(R.color.white)
                    this@PurchaseSaleFragment.viewPager = this
                    adapter = newPagerAdapter
                }.lparams(width = matchParent, height = matchParent)
                // Tab titles come from getPageTitle. This must follow the viewPager block, which
                // assigns the field and the adapter.
                segment.setupWithViewPager(viewPager)
                segment.selectTab(selectedTabIndex)
            }
        }.view
    }
}
