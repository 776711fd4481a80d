/*
 * Builds an inventory audit screen with a top bar, a tab strip and a swipeable pager whose pages
 * come from the InStorage and OutStorage views. Before any layout is made, initMenuData checks two
 * second-level menu entries and adds only the permitted pages to two parallel lists. A
 * PagerAdapter built over those lists is then handed to the ViewPager, and the tab segment is
 * linked to the pager. Each time the screen resumes, both storage views are asked to refresh.
 */
package cn.taldevan.rma.view.base.home.inventory.inventoryaudit

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.base.BaseActivity

import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class InventoryAuditActivity : BaseActivity<InventoryAuditViewModel>() {

    /**
     * Created on first access; both initMenuData and onResume can trigger that access.
     */
    private val inStorage by lazy { InStorage(this, viewModel) }

    private val outStorage by lazy { OutStorage(this, viewModel) }

    /**
     * Tab titles kept index-aligned with uiList, so a title and its page are always added
     * together.
     */
    private val newTabsArray = ArrayList<String>()

    private val uiList = ArrayList<_FrameLayout>()

    private lateinit var viewPager: ViewPager

    private var newPagerAdapter: PagerAdapter? = null

    lateinit var segment: QMUITabSegment

    /**
     * Last tab index reported by the segment listener; it starts at 0, so the first permitted tab
     * is selected on creation.
     */
    var selectedTabIndex: Int = 0

    /**
     * 初始化菜单数据
     */
    fun initMenuData() {
        // A null global instance or a false result both skip the tab. If only the out-stock entry
        // passes, "出库" ends up at index 0.
        if (GlobalDataCollection.getInstance()?.getSecondLevelMenu("client_stock", "client_stock_in") == true) {
            newTabsArray.add("入库")
            uiList.add(inStorage.root)
        }
        if (GlobalDataCollection.getInstance()?.getSecondLevelMenu("client_stock", "client_stock_out") == true) {
            newTabsArray.add("出库")
            uiList.add(outStorage.root)
        }
        // Must be built before onCreate assigns it to the pager, which is why onCreate calls this
        // method first.
        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            // The same view object is re-added each time rather than inflated, so its state
            // survives being destroyed and re-instantiated.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val v = uiList[position]
                container.addView(v, ViewGroup.LayoutParams(matchParent, matchParent))
                return v
            }

            // Removes the view only from the container; uiList still holds it for reuse.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                val view = `object` as? View
                view?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                // Works because instantiateItem returns the page view itself as its key.
                return view == `object`
            }

            // If neither menu entry is permitted, the count is zero and the pager has no pages.
            override fun getCount(): Int {
                return newTabsArray.size
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initMenuData()
        verticalLayout {
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // 底部分割线
                val line = View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }
                addView(line, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                //返回按钮
                commonLeftButton()
                //标题
                commonTitle { text = "库存审核" }
            }
            ankoView({ QMUITabSegment(it) }, theme = 0) {
                // Assigned here so that the segment calls after the pager is created can reach
                // this field.
                this@InventoryAuditActivity.segment = this
                background = resources.getDrawable(R.color.segtabment_bg_color)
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

                // Converts 2 dp to pixels for the indicator.
                val maxLine = QMUIDisplayHelper.dp2px(context, 2)
                setIndicator(QMUITabIndicator(maxLine, false, true))
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
            }.lparams(matchParent, autoSize(80))
            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(matchParent, autoSize(1)) {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }
            viewPager {
                background = resources.getDrawable(R.color.white)
                this@InventoryAuditActivity.viewPager = this
                adapter = newPagerAdapter
            }.lparams(matchParent, matchParent)
            // Runs only after the pager exists and holds its adapter, so tab titles can come from
            // getPageTitle.
            segment.setupWithViewPager(viewPager)
            segment.selectTab(selectedTabIndex)
        }
    }

    override fun onResume() {
        super.onResume()
        // Both views refresh even when the menu check left one of them out of the pager.
        inStorage.reFresh()
        outStorage.reFresh()
    }
}
