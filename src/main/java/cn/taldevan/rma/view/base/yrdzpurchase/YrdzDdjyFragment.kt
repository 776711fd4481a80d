/*
 * Builds an order-trading screen: a title bar, a tab strip, a divider line and a view pager whose
 * pages are child fragments. initMenuData fills two parallel lists, tab titles and fragments, and
 * wraps them in a pager adapter. onCreateView calls it first, so the adapter exists by the time
 * the view pager is created. The tab strip is then bound to the pager, takes its tab labels from
 * the adapter's page titles, and records each selected tab index in selectedTabIndex. A third tab
 * appears only when the stored "oem" preference equals "tjmd".
 */
package cn.taldevan.rma.view.base.yrdzpurchase

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.appCompatActivity
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.base.yrdzpurchase.swaps.GoodsSwapsFragment
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.view
import java.util.ArrayList

class YrdzDdjyFragment : BaseFragment<YrdzDdjyViewModel>() {

    /**
     * Each page fragment is created lazily on first access, and the same instance is reused
     * whenever initMenuData rebuilds the lists.
     */
    private val purchaseOrderFragment: PurchaseOrderFragment by lazy {
        PurchaseOrderFragment.getInstance()
    }

    private val basePriceFragment: BasePriceFragment by lazy {
        BasePriceFragment.getInstance()
    }

    private val swapsFragment: GoodsSwapsFragment by lazy {
        GoodsSwapsFragment.getInstance()
    }


    /**
     * Created by initMenuData and null until then, so onCreateView must run initMenuData before it
     * builds the pager.
     */
    private var newPagerAdapter: FragmentPagerAdapter? = null
    lateinit var segment: QMUITabSegment
    /**
     * Starts at 0 and changes only in the onTabSelected listener below.
     */
    var selectedTabIndex: Int = 0//选中的index
    private lateinit var viewPager: ViewPager

    /**
     * Kept index-aligned with newTabFragment: position i in both lists belongs to the same tab,
     * and the adapter reads both lists by that position.
     */
    private val newTabsArray = ArrayList<String>() // tabs数组
    private val newTabFragment = ArrayList<Fragment>() // tabFragments数组

    fun initMenuData() {
        // Clearing first stops a repeated call, one per view creation, from appending duplicate
        // tabs.
        newTabsArray.clear()
        newTabFragment.clear()

        newTabsArray.add("挂牌转让")
        newTabFragment.add(purchaseOrderFragment)

        newTabsArray.add("基差点价")
        newTabFragment.add(basePriceFragment)

        // 仅 oem 为 tjmd 时显示商品掉期
        if (SPUtils.getInstance().getString("oem") == "tjmd") {
            newTabsArray.add("商品掉期")
            newTabFragment.add(swapsFragment)
        }


        // Uses the child fragment manager. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only
        // the visible page is resumed and the other loaded pages stay started.
        newPagerAdapter = object :
            FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            // Returns the prebuilt fragment rather than a new one. The count is 2 or 3, for
            // example 3 when oem is "tjmd", so positions run from 0 to 2.
            override fun getItem(position: Int): Fragment {
                return newTabFragment[position]
            }

            override fun getCount(): Int {
                return newTabFragment.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        initMenuData()
        return UI {
            verticalLayout {
                linearLayout {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                    gravity = Gravity.CENTER
                    textView {
                        text = "订单交易"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(43)
                    }.lparams(wrapContent, wrapContent)
                }.lparams {
                    width = matchParent
                    height = autoSize(120)
                }


                // The segment is built outside the Anko DSL, so it has to be added with addView
                // before lparams can set its size.
                segment = QMUITabSegment(context).apply {
                    background = resources.getDrawable(R.color.white)

                    addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                        override fun onTabSelected(index: Int) {
                            // 记录选择的 Tab 下标
                            selectedTabIndex = index

                        }

                        override fun onTabUnselected(index: Int) {

                        }

                        override fun onTabReselected(index: Int) {

                        }

                        override fun onDoubleTap(index: Int) {

                        }
                    })


                    val indicator = QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true)
                    setIndicator(indicator)


                    setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(19f))
                }
                addView(segment)

                segment.lparams {
                    width = matchParent; height = autoSize(80)
                }

                view {
                    background = resources.getDrawable(R.color.main_hit_bg_color)
                }.lparams {
                    width = matchParent
                    height = autoSize(1)
                    marginStart = autoSize(32)
                    marginEnd = autoSize(32)
                }

                viewPager = viewPager {
                    // FragmentPagerAdapter names its fragments using the container's id, so the
                    // pager needs a fixed id.
                    id = R.id.view_pager1
                    background = resources.getDrawable(R.color.white)
                    adapter = newPagerAdapter
                }.lparams {
                    width = matchParent
                    height = matchParent
                }
                // This must come after the adapter is set, because the tabs are created from its
                // page titles and then follow page swipes.
                segment.setupWithViewPager(viewPager)

                // Opens on the first page, which matches selectedTabIndex starting at 0.
                segment.selectTab(0)

            }
        }.view


    }


}
