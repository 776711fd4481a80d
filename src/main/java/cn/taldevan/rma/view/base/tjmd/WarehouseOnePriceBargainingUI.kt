/*
 * Builds a two-tab screen that pages between the sell and buy listing views, which share this
 * fragment and view model. Constructing the class builds root at once. initMenuData fills the
 * title and page lists and creates the pager adapter; then the tab segment, a divider and the
 * ViewPager are added, and the segment is bound to the pager so its tab titles come from the
 * adapter. The tab listener stores the chosen index in selectedTabIndex.
 */
package cn.taldevan.rma.view.base.tjmd

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

/**
 * 工厂挂牌Ui
 */
@SuppressLint("RestrictedApi")
class WarehouseOnePriceBargainingUI(private val fragment: Fragment, private val viewModel: TjmdMarketViewModel) {

    /**
     * Created on first access, which happens inside initMenuData while root is being built; the
     * buy UI below is created the same way.
     */
    val onePriceCircleSellUI by lazy {
        WarehouseOnePriceCircleSellUI(fragment, viewModel)
    }

    val onePriceCircleBuyUI by lazy {
        WarehouseOnePriceCircleBuyUI(fragment, viewModel)
    }

    lateinit var segment: QMUITabSegment
    var selectedTabIndex: Int = 0 //当前选择的tabIndex

    /**
     * Titles and pages share indices, so index 0 is the sell page and 1 is the buy page. Both
     * lists must be declared above root because property initializers run in order and root's
     * initializer fills them.
     */
    private val newTabsArray: ArrayList<String> = ArrayList() //titles
    private val uiList: ArrayList<_FrameLayout> = ArrayList() //页面数据
    private var newPagerAdapter: PagerAdapter? = null

    private lateinit var viewPager: ViewPager
    /**
     * fragment.activity must not be null when this class is constructed, or the !! throws.
     */
    val root = _FrameLayout(fragment.activity!!).apply {
        verticalLayout {
            // Must run before the viewPager block reads newPagerAdapter; if it ran later, the
            // pager would get a null adapter.
            initMenuData()
            ankoView({ QMUITabSegment(it) }, 0) {
                this@WarehouseOnePriceBargainingUI.segment = this
                background = resources.getDrawable(R.color.white)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabSelected(index: Int) {
                        selectedTabIndex = index
                    }

                    override fun onTabUnselected(index: Int) {}

                    override fun onTabReselected(index: Int) {}

                    override fun onDoubleTap(index: Int) {}
                })
                val dp2px = QMUIDisplayHelper.dp2px(context, 2)
                setIndicator(QMUITabIndicator(dp2px, false, true))
                //设置tab的字体大小，选中和非选中的字体大小。
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(18f))

            }.lparams(matchParent, autoSize(80)) {}

            //分隔线
            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(matchParent, autoSize(1)) {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }


            viewPager {
                //必要pagerAdapter
                background = resources.getDrawable(R.color.white)
                this@WarehouseOnePriceBargainingUI.viewPager = this
                adapter = newPagerAdapter
            }.lparams(matchParent, matchParent)


            //将ViewPager和TabSegment绑定到一起，PagerAdapter负责提供title。
            segment.setupWithViewPager(viewPager)
            // Starts on the first tab, matching the initial selectedTabIndex of 0.
            segment.selectTab(0)
        }
    }


    fun initMenuData() {
        newTabsArray.add("卖挂牌")
        uiList.add(onePriceCircleSellUI.root)
        newTabsArray.add("买挂牌")
        uiList.add(onePriceCircleBuyUI.root)
        newPagerAdapter = object : PagerAdapter() {


            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }


            // Pages are the prebuilt roots from uiList, added at full size and returned as the
            // page key, which is why isViewFromObject can compare the view with the key directly.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val v = uiList[position]
                container.addView(v, ViewGroup.LayoutParams(matchParent, matchParent))
                return v
            }

            // Removes the view only from the pager; it stays in uiList, so instantiateItem can add
            // the same view again later.
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                (item as? View)?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, item: Any) = view == item


            // The page count follows the title list, so every title needs a matching entry in
            // uiList.
            override fun getCount(): Int = newTabsArray.size
        }
    }

}
