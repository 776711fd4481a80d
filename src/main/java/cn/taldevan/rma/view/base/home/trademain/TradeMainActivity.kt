/*
 * Builds a screen with a top bar, a tab segment, a thin divider and a ViewPager whose two pages
 * are the root views of NormalTradeUI and DisableTradeUI. initMenuData has to run before the
 * layout is built, because it fills the parallel title and view lists and creates the adapter that
 * the ViewPager is given in onCreate. The segment is then bound to the pager, so its tabs follow
 * the adapter, and the segment's listener records which tab is selected. Every onResume asks the
 * view model to load both lists, including the first time the screen is shown.
 */
package cn.taldevan.rma.view.base.home.trademain

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PaAreaSubjectData
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonMenuButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.base.BaseActivity

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import io.reactivex.disposables.Disposable

import java.util.ArrayList

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class TradeMainActivity : BaseActivity<TradeMainViewModel>() {
    /**
     * Created lazily and first touched in initMenuData, after super.onCreate has run; both page
     * UIs share the activity's view model.
     */
    private val normalTradeUI: NormalTradeUI by lazy { NormalTradeUI(this,viewModel) }
    private val disableTradeUI: DisableTradeUI by lazy { DisableTradeUI(this,viewModel) }

    /**
     * The title at index i must belong to the view at index i in uiList, because getPageTitle and
     * instantiateItem look up the same position in both lists.
     */
    private val newTabsArray = ArrayList<String>()

    private val uiList = ArrayList<_FrameLayout>()

    /**
     * Changed only by the segment's tab-selected listener; it starts at 0, which matches the
     * selectTab(0) call at the end of onCreate.
     */
    var selectedTabIndex = 0
    lateinit var segment: QMUITabSegment

    private var newPagerAdapter: PagerAdapter? = null
    private var mdDisposable: Disposable? = null

    /**
     * Called from onCreate before the layout is built, so newPagerAdapter is already set when the
     * ViewPager's adapter is assigned. After the call, each list holds two entries.
     */
    fun initMenuData() {
        newTabsArray.add("正常")
        uiList.add(normalTradeUI.root)

        newTabsArray.add("停用")
        uiList.add(disableTradeUI.root)

        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            // The prebuilt view itself is added and returned as the page key, and isViewFromObject
            // depends on that key being the view.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val layout = uiList[position]
                container.addView(layout, ViewGroup.LayoutParams(matchParent, matchParent))
                return layout
            }

            // The view is only detached from the container and stays in uiList, so a later
            // instantiateItem can add the same instance again.
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                val view = obj as? View
                view?.let {
                    container.removeView(view)
                }
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                // Because the page key is the view instance itself, a plain equality check is
                // enough to match a page to its view.
                return view == obj
            }

            override fun getCount(): Int {
                // The page count follows the title list, which holds two entries once initMenuData
                // has run.
                return newTabsArray.size
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Both lists are requested each time the activity comes to the foreground, so data reloads
        // after returning from OperationTradeActivity.
        viewModel.getNormalDataList()
        viewModel.getDisableDataList()
    }

    /**
     * Set inside the layout block of onCreate; reading it before that point throws because it is
     * lateinit.
     */
    private lateinit var viewPager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initMenuData()
        verticalLayout {
            autoSize(32)
            this@TradeMainActivity.createLoadingDialog("").bindTaskStatus(context, viewModel.loadingDialogStatus)
            background = resources.getDrawable(R.color.segtabment_bg_color)
            ankoView({ QMUITopBar(it) }, 0) {
                // thin line along the bottom edge of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                val qmuiStatusBarHeight: Int = QMUIStatusBarHelper.getStatusbarHeight(context)
                val dp2px: Int =
                    autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                layoutParams =
                    ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background =
                    resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle { text = "交易主体" }
                // Opens OperationTradeActivity with a "type" extra of "1" and a freshly
                // constructed PaAreaSubjectData as its "data" extra.
                commonMenuButton(R.mipmap.customer_add) {
                    val intent = Intent()
                    intent.putExtra("type", "1")
                    intent.putExtra("data", PaAreaSubjectData())
                    intent.setClass(context, OperationTradeActivity::class.java)
                    ActivityUtils.startActivity(intent)
                }
            }
            segment = ankoView({ QMUITabSegment(it) }, 0) {
                background = resources.getDrawable(R.color.segtabment_bg_color)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabReselected(index: Int) {
                    }

                    override fun onTabUnselected(index: Int) {
                    }

                    override fun onTabSelected(index: Int) {
                        // This is the only listener callback that does anything; reselecting a tab
                        // or double-tapping it leaves selectedTabIndex unchanged.
                        selectedTabIndex = index
                    }

                    override fun onDoubleTap(index: Int) {
                    }
                })
                // A 2dp indicator height, converted to pixels for the current screen density.
                val height = QMUIDisplayHelper.dp2px(context, 2)
                setIndicator(QMUITabIndicator(height, false, true))
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
            }.lparams(matchParent, autoSize(100))
            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(matchParent, autoSize(1)) {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }
            viewPager = viewPager {
                background = resources.getDrawable(R.color.white)
                adapter = newPagerAdapter
            }.lparams(matchParent, matchParent)
            // This binding has to come after viewPager is assigned, so the segment builds its tabs
            // from the adapter's page titles.
            segment.setupWithViewPager(viewPager)
            // Selecting the first tab fires onTabSelected, which sets selectedTabIndex to 0.
            segment.selectTab(0)
        }
    }
}
