/*
 * Builds a two-page agreement screen inside the frame layout exposed as root: a fixed-mode tab
 * strip, a thin divider and a view pager filling the rest. Tab titles and page roots go into two
 * parallel lists before the layout is built. A pager adapter then serves those prebuilt views by
 * position. The tab strip is bound to the pager, so its titles come from the adapter, and every
 * tab selection is recorded in selectedTabIndex.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders

import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize

import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.support.v4.viewPager

class AgreementUI(private val activity: AppCompatActivity, private val viewModel: ContractOrdersViewModel) {
    val root: _FrameLayout = _FrameLayout(activity)
    /**
     * Created lazily, but initMenuData reads its root during construction, so both sub-UIs are
     * built as soon as AgreementUI is.
     */
    private val mainAgreementUI by lazy { MainAgreementUI(activity,viewModel) }
    private val otherAgreementUI by lazy { OtherAgreementUI(activity,viewModel) }
    /**
     * Parallel to uiList: index i holds the title of the page at uiList[i], and getCount uses this
     * list's size, so both lists must grow together.
     */
    private val newTabsArray = ArrayList<String>()
    private val uiList = ArrayList<_FrameLayout>()
    private var newPagerAdapter: PagerAdapter? = null
    private lateinit var viewPager: ViewPager
    lateinit var segment: QMUITabSegment
    /**
     * Starts at 0, so the first tab is selected at build time; afterwards it follows the tab
     * listener.
     */
    var selectedTabIndex = 0

    init {
        // Must run before the layout block, because the pager reads newPagerAdapter when it is
        // created and would otherwise get null.
        initMenuData()
        with(root) {
            verticalLayout {
                segment = ankoView({ QMUITabSegment(it) }, theme = 0) {
                    background = resources.getDrawable(R.color.segtabment_bg_color)
                    addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                        override fun onTabSelected(index: Int) {
                            selectedTabIndex = index
                        }

                        override fun onTabUnselected(index: Int) {
                        }

                        override fun onTabReselected(index: Int) {
                        }

                        override fun onDoubleTap(index: Int) {
                        }
                    })
                    setMode(QMUITabSegment.MODE_FIXED)
                    setIndicator(
                        QMUITabIndicator(
                            QMUIDisplayHelper.dp2px(context, 2),
                            false,
                            true
                        )
                    )
                    setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(18f))
                }.lparams(width = matchParent, height = autoSize(100))
                view {
                    background = resources.getDrawable(R.color.main_hit_bg_color)
                }.lparams(width = matchParent, height = autoSize(1)) {
                    marginStart = autoSize(32)
                    marginEnd = autoSize(32)
                }
                viewPager = viewPager {
                    background = resources.getDrawable(R.color.white)
                    adapter = newPagerAdapter
                }.lparams(width = matchParent, height = matchParent)
                // The adapter is already set on the pager at this point, so the tab strip can take
                // its titles from getPageTitle.
                segment.setupWithViewPager(viewPager)
                segment.selectTab(selectedTabIndex)
            }.lparams(width = matchParent, height = matchParent)
        }
    }

    fun initMenuData() {
        newTabsArray.add("我的申请")
        uiList.add(mainAgreementUI.root)
        newTabsArray.add("对方申请")
        uiList.add(otherAgreementUI.root)

        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            // Returns the page view itself as the page key, which isViewFromObject matches by
            // equality. Each position always maps to the same view instance.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val mView: View = uiList[position]
                container.addView(mView, ViewGroup.LayoutParams(matchParent, matchParent))
                return mView

            }

            // Removes the page view when the pager drops that position, so instantiateItem can add
            // the same instance again later. A key that is not a View is ignored.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            override fun getCount(): Int {
                return newTabsArray.size
            }
        }
    }
}
