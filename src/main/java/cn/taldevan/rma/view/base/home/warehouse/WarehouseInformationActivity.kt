/*
 * Shows warehouse records in a tabbed pager whose pages depend on second-level menu permissions.
 * onCreate must call initMenuData first: it fills the tab-title list and the page-view list
 * together and builds the PagerAdapter over them, and the adapter has to exist before the
 * ViewPager block assigns it. The layout then stacks a top bar, a tab segment, a divider and the
 * pager, links the segment to the pager and selects selectedTabIndex. onResume refreshes both list
 * UIs each time the screen returns.
 */
package cn.taldevan.rma.view.base.home.warehouse

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.WarehouseInfoData
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonMenuButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.base.BaseActivity

import com.blankj.utilcode.util.ActivityUtils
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
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.support.v4.viewPager

class WarehouseInformationActivity: BaseActivity<WarehouseInformationViewModel>() {
    private lateinit var viewPager:ViewPager
    private var newPagerAdapter: PagerAdapter? = null
    /**
     * Assigned inside the tab block of onCreate, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var segment: QMUITabSegment
    /**
     * Kept current by the tab listener and applied once at the end of onCreate, where it is still
     * 0 on a fresh start.
     */
    var selectedTabIndex = 0

    /**
     * Built on first access. onResume touches both UIs, so both get built even when a permission
     * leaves one of them without a tab.
     */
    private val warehouseNormalUI: WarehouseNormalUI by lazy {WarehouseNormalUI(this, viewModel)}
    private val warehouseDisableUI: WarehouseDisableUI by lazy { WarehouseDisableUI(this, viewModel) }
    /**
     * Parallel to uiList: title i always belongs to page i because initMenuData appends to both
     * lists in the same step.
     */
    private val newTabsArray = arrayListOf<String>()
    private val uiList = arrayListOf<_FrameLayout>()

    override fun onResume() {
        super.onResume()
        // Runs after onCreate, so any lazy UI not yet built is constructed here.
        warehouseNormalUI.reFresh()
        warehouseDisableUI.reFresh()
    }

    //按二级菜单权限添加标签页
    fun initMenuData(){
        // Comparing with true treats a null instance or a null result as no permission.
        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_warehouse", "client_warehouse_normal") == true) {
            newTabsArray.add("正常")
            uiList.add(warehouseNormalUI.root)
        }
        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_warehouse", "client_warehouse_stop") == true) {
            newTabsArray.add("停用")
            uiList.add(warehouseDisableUI.root)
        }
        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            // Pages are the prebuilt roots from uiList rather than new views, and the view itself
            // is returned as the page key.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val ll = uiList[position]
                container.addView(
                    ll, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                return ll
            }

            // Only detaches the view. It stays in uiList, so instantiateItem can attach the same
            // instance again.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                // Works because instantiateItem returns the page view as its own key.
                return view == `object`
            }

            // If neither permission is granted this is 0, and the pager and segment show no tabs.
            override fun getCount(): Int {
                return newTabsArray.size
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initMenuData()
        verticalLayout {
            ankoView({ QMUITopBar(it) }, 0) {
                //标题栏底部分割线
                val bottomLine = View(context)
                bottomLine.background = bottomLine.resources.getDrawable(R.color.main_title_bg_color)
                val lineParams = RelativeLayout.LayoutParams(matchParent, autoSize(1))
                lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addView(bottomLine, lineParams)
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()//左侧返回
                commonTitle { text = "仓库信息" }
                // The add button appears only with the add permission. It opens the add screen
                // with type "1" and an empty WarehouseInfoData.
                if (GlobalDataCollection.instance?.getSecondLevelMenu("client_warehouse", "client_warehouse_add") == true) {
                    commonMenuButton(imageResource = R.mipmap.add_new) {
                        val intent = Intent()
                        intent.putExtra("type", "1")
                        intent.putExtra("data", WarehouseInfoData())
                        intent.setClass(context, AddWareHouseInformationActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                }
            }

            ankoView({ QMUITabSegment(it) }, 0) {
                segment = this
                segment.background = segment.resources.getDrawable(R.color.segtabment_bg_color)
                segment.addOnTabSelectedListener(object: QMUITabSegment.OnTabSelectedListener{
                    override fun onDoubleTap(index: Int) {}
                    override fun onTabSelected(index: Int) {
                        // Only stores the index; nothing here changes the page directly.
                        selectedTabIndex = index
                    }
                    override fun onTabUnselected(index: Int) {}
                    override fun onTabReselected(index: Int){}
                })
                val indicator = QMUITabIndicator(
                    QMUIDisplayHelper.dp2px(segment.context, 2),
                    false,
                    true
                )
                // The indicator is 2 dp thick, converted to pixels for this screen.
                segment.setIndicator(indicator)
                segment.setDefaultTextSize(ConvertUtils.sp2px(16f),ConvertUtils.sp2px(16f))
            }.lparams(width = matchParent, height = autoSize(100))
            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(width = matchParent, height = autoSize(1)) {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }
            viewPager {
                background = resources.getDrawable(R.color.white)
                // Keeps a reference so the segment can be linked after the layout is built.
                viewPager = this
                adapter = newPagerAdapter
            }.lparams(width = matchParent, height = autoSize(2000))
            // Must come after the adapter is set, because the segment builds its tabs from the
            // adapter's page titles and count.
            segment.setupWithViewPager(viewPager)
            // Applies the stored index; on first creation this is the first tab.
            segment.selectTab(selectedTabIndex)
        }
    }
}
