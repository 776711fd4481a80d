/*
 * Holds the state for a two-tab screen: a view-pager slot, a tab segment, the tab labels and the
 * selected index. It also builds an Anko frame-layout root that wraps an empty vertical layout.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.verticalLayout

class NewBargainUI(private val activity: AppCompatActivity, private val viewModel: SpotWareHouseViewModel) {
    private var viewPager: ViewPager? = null
    lateinit var segment: QMUITabSegment
    /**
     * Built on first access; with two labels, the valid tab indexes are 0 and 1.
     */
    private val tabsArray: List<String> by lazy { arrayListOf("我的议价", "对方议价") }

    /**
     * Starts at 0, the first label.
     */
    var selectedTabIndex: Int = 0

    val root: _FrameLayout = _FrameLayout(activity).apply {
        verticalLayout {
        }
    }
}
