/*
 * Builds a two-tab screen: a QMUITabSegment on top, a thin divider and a ViewPager whose adapter
 * serves the pending and audited list UIs. The whole layout is built once in init and exposed
 * through root. The segment is bound to the pager, so taps and swipes stay in step. The tab
 * listener records the current index in selectedTabIndex. Both page UIs are created lazily, either
 * on first display or by reFresh, and the same root views are reused whenever a page is
 * instantiated again.
 */
package cn.taldevan.rma.view.base.home.inventory.inventoryaudit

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
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class InStorage(private val activity: AppCompatActivity, private val viewModel: InventoryAuditViewModel) {

    /**
     * Its size drives getCount, so the adapter always has exactly two pages, 0 and 1.
     */
    private val tabsArray by lazy {
        arrayListOf<String>("待审核", "已审核")
    }

    /**
     * Created on first access, which is when page 0 is instantiated or when reFresh runs.
     */
    private val inventoryToAuditUI by lazy {
        InventoryToAuditUI(activity, viewModel,"1")
    }
    private val inventoryAudittedUI by lazy {
        InventoryAuditedUI(activity, viewModel,"1")
    }
    /**
     * This is 0 when init runs, so the selectTab call in init always selects the first tab.
     */
    var selectedTabIndex = 0
    private val pagerAdapter by lazy {
        object : PagerAdapter() {

            override fun getPageTitle(position: Int): CharSequence? {
                return tabsArray[position]
            }

            /**
             * Each page adds its cached root view and returns that same view as the page key,
             * which isViewFromObject relies on.
             */
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                return when (position) {
                    0 -> {
                        val view = inventoryToAuditUI.root

                        container.addView(
                                view,
                                ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT
                                )
                        )

                        view
                    }


                    1 -> {
                        val view = inventoryAudittedUI.root

                        container.addView(
                                view,
                                ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT
                                )
                        )

                        view
                    }

                    else -> super.instantiateItem(container, position)
                }
            }

            /**
             * The view is detached here so that a later instantiateItem can add the same cached
             * view again without it already having a parent.
             */
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                (obj as? View)?.let { container.removeView(it) }
            }

            /**
             * This identity check matches because instantiateItem returns the view itself.
             */
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            override fun getCount(): Int {
                return tabsArray.size
            }
        }
    }

    lateinit var segment: QMUITabSegment

    private lateinit var viewPager: ViewPager

    val root: _FrameLayout

    init {
        val internalRoot = _FrameLayout(activity)

        internalRoot.apply {
            verticalLayout {
                segment = ankoView({ QMUITabSegment(it) }, 0) {
                    background = resources.getDrawable(R.color.white)

                    addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                        override fun onTabSelected(index: Int) {
                            // Only the index is stored, and the other callbacks are left empty.
                            selectedTabIndex = index
                        }

                        override fun onDoubleTap(index: Int) {
                        }

                        override fun onTabReselected(index: Int) {
                        }

                        override fun onTabUnselected(index: Int) {
                        }

                    })

                    // Indicator thickness is 2 dp, converted to pixels for this context.
                    setIndicator(
                            QMUITabIndicator(
                                    QMUIDisplayHelper.dp2px(context, 2),
                                    false,
                                    true
                            )
                    )

                    // The normal and selected text sizes are the same 16sp, so the label size does
                    // not change when a tab is selected.
                    setDefaultTextSize(ConvertUtils.sp2px(16F), ConvertUtils.sp2px(16F))
                }.lparams {
                    width = matchParent
                    height = autoSize(80)
                }

                view {
                    background =
                            resources.getDrawable(R.color.main_hit_bg_color)
                }.lparams {
                    width = matchParent
                    height = autoSize(1)
                    marginStart = autoSize(32)
                    marginEnd = autoSize(32)
                }

                viewPager {
                    background = resources.getDrawable(R.color.white)
                    // The pager is stored before setupWithViewPager reads it a few lines below.
                    this@InStorage.viewPager = this
                    adapter = pagerAdapter
                }.lparams {
                    width = matchParent
                    height = matchParent
                }

                // Must run after the adapter is set, because the segment builds its tabs from the
                // pager's page titles.
                segment.setupWithViewPager(viewPager)

                // 选中之前的tab
                segment.selectTab(selectedTabIndex)

            }
        }

        root = internalRoot
    }

    /**
     * Calling this forces both lazy UIs to be created even if their pages have never been shown.
     */
    fun reFresh() {
        inventoryAudittedUI.reFresh()
        inventoryToAuditUI.reFresh()
    }
}
