/*
 * Builds a pager adapter over the activity's tabsArray and tabFragments; because the page count
 * comes from tabsArray, tabFragments needs at least that many entries.
 */
package cn.taldevan.rma.view.base.future.trade

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

internal class PagerAdapterFactory(private val activity: GoodsTradeActivity) : () -> FragmentPagerAdapter {
    /**
     * Only the visible page's fragment is resumed.
     */
    override fun invoke(): FragmentPagerAdapter = object : FragmentPagerAdapter(activity.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getPageTitle(position: Int) = activity.tabsArray[position]

        override fun getItem(position: Int): Fragment = activity.tabFragments[position]

        override fun getCount(): Int = activity.tabsArray.size
    }
}
