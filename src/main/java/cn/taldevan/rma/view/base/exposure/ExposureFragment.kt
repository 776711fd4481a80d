/*
 * Builds the exposure screen: a title bar, a tab strip and a non-swiping pager whose pages are
 * picked from up to four sub-pages by the user's second-level menu permissions. onCreateView first
 * runs initMenuData to fill the parallel title and view lists and to create the adapter. It then
 * builds the layout, hands that adapter to the pager and links the tab strip to the pager.
 * Selecting a tab records its index and refreshes the page under that title. The four page objects
 * are built lazily, the first time any code reaches them.
 */
package cn.taldevan.rma.view.base.exposure

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.getAppCompatActivity
import cn.taldevan.rma.view.autoWidget.NoScrollViewPager
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseFragment

import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.matchParent
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.support.v4.UI

class ExposureFragment : BaseFragment<ExposureViewModel>() {

    /**
     * Each page object is built on first access and keeps one root view, which is reused every
     * time the pager shows that page.
     */
    private val realTimeExposureUI by lazy {
        RealTimeExposureUI(this, viewModel)
    }

    private val numberSpotUI by lazy {
        NumberSpotUI(this, viewModel)
    }

    private val numberFutureUI by lazy {
        NumberFutureUI(this, viewModel)
    }

    private val historyExposureUI by lazy {
        HistoryExposureUI(this, viewModel)
    }

    lateinit var segment: QMUITabSegment

    /**
     * This is kept on the fragment rather than the view, so a rebuilt view selects the last chosen
     * tab again when onCreateView runs once more.
     */
    var selectedTabIndex = 0

    /**
     * Parallel to uiList: the title at position i labels the page view at position i, so the two
     * lists are always appended together and stay the same length.
     */
    private val newTabsArray = ArrayList<String>()

    private lateinit var viewPager: ViewPager

    private var newPagerAdapter: PagerAdapter? = null
    private val uiList = ArrayList<_FrameLayout>()

    /**
     * Calls the real-time page's refresh directly, whatever tab is selected; the lazy property
     * builds that page if it does not exist yet.
     */
    fun reFresh() = realTimeExposureUI.reFresh()

    /** Adds one tab per exposure sub-menu the current user is allowed to see. */
    fun initMenuData() {

        // Both lists are cleared first so that a repeat call does not add duplicate tabs.
        newTabsArray.clear()
        uiList.clear()

        // A missing GlobalDataCollection instance, or a false or null answer, is not equal to
        // true, so the tab is left out. The order of these four checks sets the tab order.
        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_exposure", "client_exposure_real") == true) {
            newTabsArray.add("实时敞口")
            uiList.add(realTimeExposureUI.root)

        }

        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_exposure", "client_exposure_spot") == true) {
            newTabsArray.add("现货头寸")
            uiList.add(numberSpotUI.root)
        }

        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_exposure", "client_exposure_future") == true) {
            newTabsArray.add("期货头寸")
            uiList.add(numberFutureUI.root)
        }

        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_exposure", "client_exposure_his") == true) {
            newTabsArray.add("历史敞口")
            uiList.add(historyExposureUI.root)
        }

        newPagerAdapter = object : PagerAdapter() {

            override fun getPageTitle(position: Int): CharSequence? = newTabsArray[position]

            // The same view instance is handed back each time the page is created, so it is taken
            // off any earlier parent first, or addView fails because the view already has a
            // parent.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val ui = uiList[position]
                (ui.parent as? ViewGroup)?.removeView(ui)
                container.addView(ui, ViewGroup.LayoutParams(matchParent, matchParent))
                return ui
            }

            // Only detaches the view; it stays in uiList and instantiateItem adds it again later.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }

            // instantiateItem returns the page view itself as its key, so comparing the two
            // objects is enough.
            override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

            // The count follows the title list, which always matches uiList in length.
            override fun getCount(): Int = newTabsArray.size
        }
    }

    companion object {
        fun newInstance() = ExposureFragment()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // This must run before the layout below, because the pager takes newPagerAdapter when it
        // is created, and a null adapter would leave it empty.
        initMenuData()

        return UI {
            // The loading dialog is shown or hidden by the view model's loadingDialogStatus and is
            // bound to the host activity.
            createLoadingDialog("跳转中...").bindTaskStatus(getAppCompatActivity(), viewModel.loadingDialogStatus)

            verticalLayout {

                linearLayout {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                    verticalLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        textView {
                            text = "敞口"
                            setTextColorInt(R.color.white)
                            setTextSizeAuto(36)
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.CENTER_HORIZONTAL
                        }
                    }.lparams(autoSize(620), autoSize(90)) {
                        marginStart = autoSize(140)
                    }

                    imageView {
                        imageResource = R.mipmap.main_search
                    }.lparams(autoSize(45), autoSize(45)) {
                        marginStart = autoSize(32)
                        topMargin = autoSize(20)
                    }
                }.lparams(matchParent, autoSize(100))

                ankoView({ QMUITabSegment(it) }, theme = 0) {
                    segment = this
                    background = resources.getDrawable(R.color.segtabment_bg_color)
                    addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                        override fun onTabReselected(index: Int) {}

                        override fun onDoubleTap(index: Int) {}

                        override fun onTabUnselected(index: Int) {}

                        override fun onTabSelected(index: Int) {
                            selectedTabIndex = index
                            reFreshByIndex(index)
                        }
                    })

                    setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true))

                    // The normal and selected text sizes are both 16sp, so selecting a tab does
                    // not resize its label.
                    setDefaultTextSize(ConvertUtils.sp2px(16F), ConvertUtils.sp2px(16F))

                }.lparams(matchParent, autoSize(100))

                view {
                    background = resources.getDrawable(R.color.main_hit_bg_color)
                }.lparams(matchParent, autoSize(1)) {
                    marginStart = autoSize(32)
                    marginEnd = autoSize(32)
                }

                // The pager is created after the segment and saved to viewPager, so the setup call
                // below can reach it.
                ankoView({ NoScrollViewPager(it) }, theme = 0) {
                    background = resources.getDrawable(R.color.white)
                    this@ExposureFragment.viewPager = this
                    adapter = newPagerAdapter
                }.lparams(width = matchParent, height = matchParent)

                // Tabs are created from the adapter's page titles. This runs inside the layout
                // block after both views exist, since segment and viewPager are lateinit.
                segment.setupWithViewPager(viewPager)
                // Restores the stored tab; on first creation it is 0, which is the first permitted
                // tab.
                segment.selectTab(selectedTabIndex)
            }
        }.view
    }

    /**
     * Each position calls the refresh of the page whose tab is shown there; any other index does
     * nothing.
     */
    fun reFreshByIndex(index: Int) = when (newTabsArray.getOrNull(index)) {
        "实时敞口" -> {
            // Matching on the title instead of the position keeps dispatch correct when tabs are
            // missing. For example, with only the spot and history tabs allowed, index 1 yields
            // the history title and calls historyExposureUI.reFresh().
            realTimeExposureUI.reFresh()
        }
        "现货头寸" -> {
            numberSpotUI.reFresh()
        }
        "期货头寸" -> {
            numberFutureUI.reFresh()
        }
        "历史敞口" -> {
            historyExposureUI.reFresh()
        }
        else -> {
        }
    }
}
