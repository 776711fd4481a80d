/*
 * Builds a page adapter that serves prebuilt frame layouts from a file-level list, one page per
 * tab title. initMenuData must run before the adapter is used. The page count comes from the title
 * list while pages come from the layout list, so both lists need matching entries at each
 * position.
 */
@file:JvmName("BaseUIKt")

package cn.taldevan.rma.view.base

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.matchParent

private var newPagerAdapter: PagerAdapter? = null
private val newTabsArray = java.util.ArrayList<String>()
private val uiList = java.util.ArrayList<_FrameLayout>()

fun initMenuData(){
    // Each call replaces any adapter built by an earlier call.
    newPagerAdapter = object : PagerAdapter() {

        override fun getPageTitle(position: Int): CharSequence? {
            return newTabsArray[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = uiList[position]
            container.addView(view, ViewGroup.LayoutParams(matchParent, matchParent))

            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            (`object` as? View)?.let { container.removeView(it) }
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // The identity check works because instantiateItem returns the view itself as the page
            // key.
            return view == `object`
        }

        override fun getCount(): Int {
            // With three titles but only two layouts, opening page 2 throws an index error in
            // instantiateItem.
            return newTabsArray.size
        }
    }
}
