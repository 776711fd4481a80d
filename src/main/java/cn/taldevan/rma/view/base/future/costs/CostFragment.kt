/*
 * Hosts the funds screen as two tabs, an info page and a log page, over a ViewPager. onCreateView
 * inflates the layout, and initViews finds the pager and tab segment, then adds one tab per title.
 * It then installs an adapter that serves the pre-built child fragments by position. The tabs and
 * tabFragments arrays share indexes, so they must stay the same length and order: position 0 is
 * the info page and position 1 is the log page.
 */
package cn.taldevan.rma.view.base.future.costs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.taldevan.rma.R
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.base.future.BaseFutureModel
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

/**
 * 资金
 */
@Suppress("UNREACHABLE_CODE")
class CostFragment : BaseFragment<CostViewModel>() {
    companion object {
        fun getInstance(): CostFragment {
            return CostFragment()
        }
    }

    private var rootView: View? = null
    private var idCostPager: ViewPager? = null

    private var idEntrustTab: QMUITabSegment? = null

    private val tabs = arrayOf("资金信息", "资金流水")
    /**
     * The children are created once, when this fragment is constructed, and the adapter hands out
     * these same instances. Each receives its tab title as its argument.
     */
    private val tabFragments = arrayOf<Fragment>(
        CostInfoFragment.getInstance("资金信息"),
        CostListFragment.getInstance("资金流水")
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.cost_fragment, container, false)
        initViews()
        return rootView
    }

    private fun initViews() {
        idCostPager = rootView?.findViewById(R.id.id_cost_pager)
        idEntrustTab = rootView?.findViewById(R.id.id_cost_tab)
        // One configured builder is reused for every title. If the tab segment or builder is null,
        // the safe calls silently add no tabs.
        val builder = BaseFutureModel().qmuiTabSegmentConfig(idEntrustTab, 15, context)
        idEntrustTab?.mode = QMUITabSegment.MODE_FIXED
        for (s in tabs) {
            idEntrustTab?.addTab(builder?.setText(s)?.build(context))
        }
        // With this behavior, only the visible page reaches the RESUMED state. A child's onResume
        // therefore runs when its tab is shown.
        idCostPager?.adapter = object : FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return tabFragments[position]
            }

            override fun getCount(): Int {
                return tabFragments.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return tabs[position]
            }
        }
        // Links the tab segment and the pager, so choosing a tab switches the page and paging
        // updates the selected tab.
        idEntrustTab?.setupWithViewPager(idCostPager, false)
        idEntrustTab?.addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
            override fun onTabUnselected(index: Int) {

            }

            override fun onTabSelected(index: Int) {

            }

            override fun onTabReselected(index: Int) {

            }

            override fun onDoubleTap(index: Int) {

            }

        })
    }
}
