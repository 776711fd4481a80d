/*
 * Builds a screen with a top bar, a three-tab segment and a ViewPager whose pages are the spot,
 * hedge and futures variety views, all sharing the activity's viewModel. The pages are created
 * lazily and reused. The segment is bound to the pager in onCreate, and each tab selection is
 * stored in selectedTabIndex. The top bar's add button reads that index to choose which add screen
 * to open. onResume asks all three pages to reload, so coming back from an add screen refreshes
 * every list.
 */
package cn.taldevan.rma.view.base.home.commodity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonMenuButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.commodity.newspot.NewAddSpotGoodsActivity

import com.blankj.utilcode.util.ActivityUtils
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

class CommodityInformationActivity : BaseActivity<CommodityInformationViewModel>() {
   
    /**
     * Assigned inside the tab block of onCreate; reading it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var segment: QMUITabSegment
    
    private lateinit var viewPager:ViewPager
    
    /**
     * Starts at 0, so the first tab is selected when the layout is built. After that only
     * onTabSelected changes it, and it stays within 0..2.
     */
    var selectedTabIndex = 0
    
    /**
     * Order here fixes page order: title i labels page i, and the list size (3) is the adapter's
     * page count.
     */
    internal val tabsArray:List<String> by lazy{
        arrayListOf("现货品种","套保品种","期货品种")
    }
    
    /**
     * Built on first access, either by instantiateItem or by onResume, and then reused, so each
     * page's root view is created only once.
     */
    private val spotVarietiesUI: SpotVarietiesUI by lazy{
        SpotVarietiesUI(this,viewModel)
    }
    
    private val hedgeSpeciesUI: HedgeSpeciesUI by lazy{
        HedgeSpeciesUI(this,viewModel)
    }
    
    private val futuresVarietiesUI: FuturesVarietiesUI by lazy{
        FuturesVarietiesUI(this,viewModel)
    }
    
     /**
      * Maps positions 0, 1 and 2 to the spot, hedge and futures page views.
      */
     private val pagerAdapter: PagerAdapter by lazy{
        object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence? {
                return tabsArray[position]
            }

            /**
             * Adds the page's root at full size and returns that same view as the page key, which
             * lets isViewFromObject match by equality.
             */
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                when (position) {
                    0 -> {
                        spotVarietiesUI.root.let {
                            container.addView(it,
                                ViewGroup.LayoutParams(matchParent, matchParent)
                            )
                            return it
                        }
                    }
                    1 -> {
                        hedgeSpeciesUI.root.let {
                            container.addView(it,
                                ViewGroup.LayoutParams(matchParent, matchParent)
                            )
                            return it
                        }
                    }
                    2 -> {
                        futuresVarietiesUI.root.let {
                            container.addView(it,
                                ViewGroup.LayoutParams(matchParent, matchParent)
                            )
                            return it
                        }
                    }
                }


                return super.instantiateItem(container, position)
            }

            /**
             * Only detaches the view. Because the page objects are lazy and kept, a later
             * instantiateItem re-adds the same root view instead of building a new one.
             */
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            override fun getCount(): Int {
                return tabsArray.size
            }

        }
    }
    
    /**
     * Refreshes all three pages, not just the visible one; this also forces any page not yet shown
     * to be created here.
     */
    override fun onResume() {
        super.onResume()
        spotVarietiesUI.refrashData()
        hedgeSpeciesUI.refrashData()
        futuresVarietiesUI.refrashData()
    }
    
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

            verticalLayout{
                //标题
                ankoView({ QMUITopBar(it) }, theme = 0) {
                    //底边线
                    addView(View(context).apply {
                        //底边线颜色
                        background = resources.getDrawable(R.color.main_title_bg_color)
                    }, RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    })
                    QMUIStatusBarHelper.getStatusbarHeight(context)
                    QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                    setPadding(0, 0, 0, 0)
                    // Fixes the bar height at 120 scaled units, overriding the default top bar
                    // height.
                    layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                    background = resources.getDrawable(R.color.main_title_bg_color)
                    
                    commonLeftButton()
                    
                    commonTitle {
                        text = "商品信息"
                    }
                    
                    // Tab 0 opens the spot add screen and tab 1 the hedge add screen, both with
                    // extra "type" = "1"; on tab 2 the button does nothing.
                    commonMenuButton(R.mipmap.customer_add) {
                        if (selectedTabIndex == 0)
                        {
                            ActivityUtils.startActivity(Intent().apply { 
                                putExtra("type","1")
                                setClass(context,NewAddSpotGoodsActivity::class.java)
                            })
                        }else if (selectedTabIndex == 1)
                        {
                            ActivityUtils.startActivity(Intent().apply { 
                                putExtra("type","1")
                                setClass(context,AddHedgeGoodsActivity::class.java)
                            })
                        }
                    }
                }
                //Tab
                ankoView({ QMUITabSegment(it) }, theme = 0) {
                    segment = this
                    background = resources.getDrawable(R.color.segtabment_bg_color)
                    // Only selection is handled; reselect, unselect and double tap are
                    // deliberately empty.
                    addOnTabSelectedListener(object:QMUITabSegment.OnTabSelectedListener{
                        override fun onTabReselected(index: Int) {
                            
                        }

                        override fun onTabUnselected(index: Int) {

                        }

                        // Keeps the index for the menu button, e.g. switching to the hedge tab
                        // sets 1.
                        override fun onTabSelected(index: Int) {
                            selectedTabIndex = index
                        }

                        override fun onDoubleTap(index: Int) {

                        }

                    })
                    //底边线
                    val indicatorWidth = QMUIDisplayHelper.dp2px(context,2)
                    // Indicator size is 2dp converted to pixels, passed with the false/true flags
                    // shown.
                    val indicator = QMUITabIndicator(indicatorWidth,false,true)
                    setIndicator(indicator)
                    
                    // The same 16sp for the normal and the selected state, so selecting a tab does
                    // not change its text size.
                    setDefaultTextSize(ConvertUtils.sp2px(16f),ConvertUtils.sp2px(16f))

                }.lparams{
                    width=matchParent
                    height=80.autoSize()
                }

                //横线
                view {
                    background = resources.getDrawable(R.color.main_hit_bg_color)
                }.lparams{
                    // A one-unit-high divider, inset 32 scaled units at each end.
                    height= 1.autoSize()
                    width= matchParent
                    marginStart=32.autoSize()
                    marginEnd=32.autoSize()
                }
                //viewpager
                viewPager{
                    background = resources.getDrawable(R.color.white)
                    // Must be assigned before setupWithViewPager runs below, or that call hits an
                    // uninitialized lateinit.
                    viewPager = this
                    adapter=pagerAdapter
                }.lparams{
                    width=matchParent
                    height=matchParent
                }
               // Tab和ViewPager关联
                segment.setupWithViewPager(viewPager)
                // Runs after the segment is bound, so the pager moves with the selection; at this
                // point selectedTabIndex is still 0.
                segment.selectTab(selectedTabIndex)
            }
    }

    
}
