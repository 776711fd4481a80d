/*
 * Shows a details screen for one MiddleGoodsDetail taken from the launching intent, as a top bar,
 * a tab strip and a ViewPager stacked in a vertical layout. The pager adapter builds its only page
 * from a ChangeRecordUI, which is created from the activity, its viewModel and that detail item.
 * The tab strip gets its tabs and titles from the pager through setupWithViewPager, so tabsArray
 * decides how many tabs and pages exist. The strip and the pager must both be created before they
 * are linked at the end of onCreate.
 */
package cn.taldevan.rma.view.base.home.commodity

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.MiddleGoodsDetail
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
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class HedgeSpeciesDetailsActivity : BaseActivity<CommodityInformationViewModel>() {
    /**
     * The launching intent must carry a MiddleGoodsDetail under "data": the cast is to a non-null
     * type, so a missing or different extra throws on first access.
     */
    val data: MiddleGoodsDetail by lazy { intent.getParcelableExtra<Parcelable>("data") as MiddleGoodsDetail }
    /**
     * Created on first use, which is when the pager asks for page 0, so building it reads data and
     * viewModel then.
     */
    private val changeRecordUI: ChangeRecordUI by lazy {
        ChangeRecordUI(this, viewModel, data)
    }

    /**
     * Both getCount and getPageTitle read this list, so its single entry means one page and one
     * tab; any extra entry also needs a matching branch in instantiateItem.
     */
    private val tabsArray: MutableList<String> by lazy {
        arrayListOf(
            "变更记录"
        )
    }

    private lateinit var viewPager: ViewPager
    lateinit var segment: QMUITabSegment
    /**
     * Kept current by the tab listener and read once in onCreate to pick the starting tab; it is 0
     * on a fresh start.
     */
    var selectedTabIndex = 0

    private val pagerAdapter: PagerAdapter by lazy {
        object : PagerAdapter() {
            /**
             * The returned object is the page view itself, which is what isViewFromObject and
             * destroyItem rely on.
             */
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                return when (position) {
                    0 -> {
                        // The same root instance is handed out each time, so after destroyItem
                        // removes it, a later instantiateItem adds that view again rather than a
                        // new one.
                        val layout = changeRecordUI.root
                        container.addView(
                            layout,
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        )
                        layout
                    }
                    else -> super.instantiateItem(container, position)
                }
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            override fun getCount(): Int {
                return tabsArray.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return tabsArray[position]
            }

            /**
             * Only detaches the view; changeRecordUI still holds it for reuse.
             */
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                (obj as? View)?.let { container.removeView(it) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {

            ankoView({ QMUITopBar(it) }, 0) {
                // Divider line along the bottom edge of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Replaces any earlier layout params with a full-width bar of fixed autoSize(120)
                // height.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "套保品种详情"
                }
            }

            // Starts GONE, so it takes no space, yet it is still linked to the pager below.
            segment = ankoView({ QMUITabSegment(it) }, 0) {
                visibility = View.GONE
                background = resources.getDrawable(R.color.white)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener{
                    override fun onTabSelected(index: Int) {
                        // Only records the index; the other callbacks do nothing.
                        selectedTabIndex = index
                    }

                    override fun onTabUnselected(index: Int) {
                    }

                    override fun onTabReselected(index: Int) {
                    }

                    override fun onDoubleTap(index: Int) {
                    }
                })
                setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true))
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
            }.lparams(matchParent, autoSize(80))

            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(matchParent, autoSize(1)) {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }

            viewPager = viewPager {
                background = resources.getDrawable(R.color.white)
                adapter = pagerAdapter
            }.lparams(matchParent, matchParent)

            // Must run after viewPager and its adapter exist, since the tabs are read from the
            // adapter's count and page titles.
            segment.setupWithViewPager(viewPager)
            // On a fresh start this selects tab 0, the change record page.
            segment.selectTab(selectedTabIndex)
        }
    }
}
