/*
 * Shows two tabbed pages of entrust lists, one for orders that can still be cancelled today and
 * one for all of today's orders. A QMUI tab bar is linked to a ViewPager. onCreateView inflates
 * the layout, then initViews finds the pager and tab bar, adds one tab per title, installs an
 * adapter over the fixed child fragments and links the tabs to the pager. The tabs and
 * tabFragments arrays are paired by index.
 */
package cn.taldevan.rma.view.base.future.entrusts

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.taldevan.rma.R
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.base.future.BaseFutureModel
import cn.taldevan.rma.view.base.future.enums.CustomerEnums
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

class EntrustFragment : BaseFragment<EntrustViewModel>() {
    /**
     * Titles are read from application resources when the fragment is constructed, and each one is
     * null if the application instance is missing.
     */
    private val tabs: Array<String?> = arrayOf(
        MyApplication.getInstance()?.resources?.getString(R.string.str_can_cancel_today),
        MyApplication.getInstance()?.resources?.getString(R.string.str_entrust_today)
    )
    private var _view: View? = null
    private var idPager: ViewPager? = null
    private var idEntrustTab: QMUITabSegment? = null
    /**
     * The child fragments are created once for each EntrustFragment, and the adapter returns these
     * same instances.
     */
    private val tabFragments: Array<Fragment> = arrayOf(
        EntrustChildFragment.getInstance(CustomerEnums.EntrustType.TODAY_CANCEL_TYPE),
        EntrustChildFragment.getInstance(CustomerEnums.EntrustType.TODAY_TYPE)
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?  {
        _view = inflater.inflate(
            R.layout.entrust_fragment,
            container,
            false
        )
        // initViews must run after _view is assigned, because it looks up its views inside that
        // layout.
        initViews()
        return _view
    }


    @SuppressLint("ResourceAsColor")
    private fun initViews() {
        idPager = _view?.findViewById(R.id.id_pager)
        idEntrustTab = _view?.findViewById(R.id.id_entrust_tab)

        val builder = BaseFutureModel().qmuiTabSegmentConfig(idEntrustTab, 15, context)
        idEntrustTab?.mode = QMUITabSegment.MODE_FIXED
        tabs.forEach { text ->
            idEntrustTab?.addTab(builder?.setText(text)?.build(context))
        }

        // With this behavior, only the visible page reaches the resumed state, and the other page
        // stays at most started.
        idPager?.adapter = object : FragmentPagerAdapter(
            childFragmentManager,
            BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getItem(position: Int) = tabFragments[position]

            override fun getCount() = tabFragments.size

            // Page titles come from the same tabs array, so index 0 is the cancellable page.
            override fun getPageTitle(position: Int): CharSequence? = tabs[position]
        }

        // Passing false keeps the tabs added above instead of rebuilding them from the adapter's
        // page titles.
        idEntrustTab?.setupWithViewPager(idPager, false)

        // Every callback is empty, so switching tabs relies only on the pager link set up above.
        idEntrustTab?.addOnTabSelectedListener(object :
            QMUITabSegment.OnTabSelectedListener {
            override fun onTabReselected(index: Int) {}

            override fun onTabSelected(index: Int) {

            }

            override fun onDoubleTap(index: Int) {}

            override fun onTabUnselected(index: Int) {}
        })
    }

    companion object {
        /**
         * Each call returns a new fragment with its own child pages.
         */
        fun getInstance() = EntrustFragment()
    }
}
