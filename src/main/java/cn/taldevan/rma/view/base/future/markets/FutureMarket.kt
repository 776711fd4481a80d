/*
 * Builds a tab bar with a matching ViewPager of market pages. The first tab is always "自选". A "主力"
 * tab follows when the ranking list from the view model is non-empty, and after it comes one tab
 * per external exchange taken from the global login data. onCreate requests the ranking and
 * rebuilds everything on each emission, and onCreateView rebuilds at once if data is already
 * present. Tabs and fragments are appended in the same order, so each tab index equals its page
 * position.
 */
package cn.taldevan.rma.view.base.future.markets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.ErmcpGoodsSortByPositionData
import cn.taldevan.rma.global.data.account.loginQeruy.ExternalExchanges
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.base.future.BaseFutureModel
import com.blankj.utilcode.util.LogUtils
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

class FutureMarket : BaseFragment<FutureMarketModel>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The request is started before any view exists, so onCreateView also checks the stored
        // value in case the data has already arrived.
        viewModel.getErmcpGoodsSortByPosition()

        // Every emission rebuilds all tabs. A null list is treated as empty, which leaves only
        // "自选" and the exchange tabs.
        viewModel.ermcpGoodsSortByPositionDataList.bindOptional(requireContext()) { _, list ->
            initViews(list ?: ArrayList())
        }
    }

    private var idFutureTab: QMUITabSegment? = null
    private var idMarketPager: ViewPager? = null
    private var _view: View? = null
    /**
     * Read once, on first access. Later changes to the global login data are not picked up by
     * later rebuilds.
     */
    private val tabsData by lazy {
        GlobalDataCollection.instance?.loginQueryData?.externalExchanges?.toArrayList()
    }
    /**
     * The entry at index i is the page shown at position i. The list is cleared at the start of
     * each rebuild.
     */
    private val tabFragments = ArrayList<Fragment>()

    companion object {
        fun getInstance(): FutureMarket {
            return FutureMarket()
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.eTag("dashdkahsdkjahdkjsa", "sadkalsjda")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _view = inflater.inflate(R.layout.future_market, container, false)


        // A null or empty value skips the rebuild here and leaves it to the LiveData observer.
        if (viewModel.ermcpGoodsSortByPositionDataList.value != null
            && viewModel.ermcpGoodsSortByPositionDataList.value!!.isNotEmpty()
        ) {
            initViews(viewModel.ermcpGoodsSortByPositionDataList.value ?: ArrayList())
        }
        return _view
    }


    private fun initViews(list: List<ErmcpGoodsSortByPositionData>) {
        idFutureTab = _view?.findViewById(R.id.id_future_tab)
        idMarketPager = _view?.findViewById(R.id.id_market_pager)
        // Reset and clear come first, so that repeated calls to initViews do not duplicate tabs or
        // pages.
        idFutureTab?.reset()
        tabFragments.clear()
        // One builder serves every tab, and setText replaces the text before each build.
        val builder = BaseFutureModel().qmuiTabSegmentConfig(idFutureTab, 14, requireContext())
        idFutureTab?.addTab(
            builder?.setText("自选")
                ?.build(context)
        )
        tabFragments.add(
            MarketFragment.getInstance(
                ExternalExchanges(
                    -1, exexchangename = "自选"
                )
            )
        )
        // A failed request posts an empty list, so in that case the tabs are "自选" followed by the
        // exchanges only.
        if (list.isNotEmpty()) {
            idFutureTab?.addTab(
                builder?.setText("主力")
                    ?.build(context)
            )
            tabFragments.add(
                MarketFragment.getInstance(
                    ExternalExchanges(
                        -2, exexchangename = "主力"
                    )
                )
            )
        }
        tabsData?.forEach { exchanges ->
            val tab = builder?.setText(exchanges.exexchangename)
                ?.build(context)
            idFutureTab?.addTab(tab)
            tabFragments.add(
                MarketFragment.getInstance(exchanges)
            )
        }
        // Only exchange tabs are counted. With 5 exchanges plus the two fixed tabs, 7 tabs stay
        // fixed, while 6 exchanges switch the bar to scrollable mode.
        if ((tabsData?.size ?: 0) > 5) {
            idFutureTab?.mode = QMUITabSegment.MODE_SCROLLABLE
        } else {
            idFutureTab?.mode = QMUITabSegment.MODE_FIXED
        }
        idMarketPager?.adapter =
            object : FragmentPagerAdapter(
                childFragmentManager,
                BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
            ) {
                // Returns the prebuilt fragment for the position and never creates a new one.
                override fun getItem(position: Int): Fragment {
                    return tabFragments[position]
                }

                override fun getCount(): Int {
                    return tabFragments.size
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return tabsData?.get(position)?.exexchangename
                }
            }
        idFutureTab?.setupWithViewPager(idMarketPager, false)
        idFutureTab?.addOnTabSelectedListener(object :
            QMUITabSegment.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {

            }

            override fun onTabUnselected(index: Int) {

            }

            override fun onTabReselected(index: Int) {

            }

            override fun onDoubleTap(index: Int) {

            }
        })


    }
}
