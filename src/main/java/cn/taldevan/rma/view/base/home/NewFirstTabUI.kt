/*
 * Builds a home-screen menu of up to eight tabs, laid out as two rows of four with fixed autoSize
 * dimensions, inside an Anko _FrameLayout exposed as root. Every tab starts hidden and is driven
 * by viewModel.homeMenuTabList. The list size decides which tabs and whether the second row are
 * visible, and the item at each tab's index supplies its icon and title. Each tab also has a badge
 * text bound to viewModel.pendingAudit and a throttled click handler, and both the handlers and
 * the badge observers receive this NewFirstTabUI instance. The whole view tree is built once per
 * instance, in the root property initializer.
 */
package cn.taldevan.rma.view.base.home

import android.view.Gravity
import android.view.View

import androidx.fragment.app.Fragment

import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

/**
 * Holds no state beyond the view tree; viewModel is public, while baseFragment is private and used
 * in this class body only to obtain the context for root.
 */
class NewFirstTabUI(private val baseFragment: Fragment, val viewModel: HomeViewModel) {

    /**
     * context!! throws a NullPointerException when the fragment has no context, so this class must
     * only be constructed once baseFragment is attached, for example from onCreateView or later.
     */
    val root: _FrameLayout = _FrameLayout(baseFragment.context!!).apply {
        // Outer vertical wrapper around the main column, which is autoSize(900) wide; in design
        // units that is exactly four tabs of autoSize(225) each (4 × 225 = 900), so a full row
        // fills the column.
        verticalLayout {

            // 主体纵向布局
            verticalLayout {

                // Tab列表容器
                linearLayout {
                    // The visibility of the first-row container is handed to the
                    // NewFirstTabUIRowVisibleAtLeast0 observer, whereas the second-row container
                    // further down uses an inline size check.
                    viewModel.homeMenuTabList.bindOptional(context, NewFirstTabUIRowVisibleAtLeast0(this))

                    // Tab 1
                    relativeLayout {
                        // Tabs start GONE. This is set before the binding on the next line
                        // because, if the binding applies a value immediately, a GONE written
                        // afterwards would overwrite it and keep the tab hidden.
                        visibility = View.GONE
                        viewModel.homeMenuTabList.bindOptional(context, NewFirstTabUIRowVisibleAtLeast1(this))
                        // This icon-and-title column fills the tab and is the click target; the
                        // badge after it is a sibling inside the RelativeLayout, so it overlaps
                        // the column instead of pushing it down.
                        verticalLayout {
                            // The click handler receives this column and the enclosing
                            // NewFirstTabUI; its suffix 0 lines up with list index 0, which the
                            // icon and title of this tab also use, and these must stay in step
                            // when tabs are edited.
                            onThrottleFirstClick(onClick = NewFirstTabUIMenuClick0(this, this@NewFirstTabUI))
                            imageView {
                                // The icon for list item 0 is set by the NewFirstTabUIIconAtIndex0
                                // observer; from tab 4 onward the same lookup is written inline,
                                // where the guard and fallback are visible.
                                viewModel.homeMenuTabList.bindOptional(context, NewFirstTabUIIconAtIndex0(this))
                            }.lparams(width = autoSize(72), height = autoSize(72)) {
                                // Centers the 72-unit icon in the 225-unit-wide tab, so in
                                // autoSize units it spans about 76.5 to 148.5 horizontally.
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView {
                                // The title for list item 0 comes from the
                                // NewFirstTabUITitleAtIndex0 observer, which is given this text
                                // view.
                                viewModel.homeMenuTabList.bindOptional(context, NewFirstTabUITitleAtIndex0(this))
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                // The icon is 72 units and this margin is 20, which leaves about
                                // 48 units of the 140-unit row for the title text at size 26.
                                topMargin = autoSize(20)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                        }.lparams(width = matchParent, height = matchParent)
                        textView {
                            // The badge starts GONE, and this is set before the pendingAudit
                            // binding for the same ordering reason as the tab container.
                            visibility = View.GONE
                            // pendingAudit drives all eight badges, each through its own observer
                            // that is given the badge view and this NewFirstTabUI instance.
                            viewModel.pendingAudit.bindOptional(context, NewFirstTabUIMenuBadge0(this, this@NewFirstTabUI))
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            // A rounded-rectangle background with a radius argument of 45,
                            // identical for every badge, so a style change has to be repeated in
                            // all eight places.
                            backgroundDrawable = createRoundRectDrawable("#fe671a", 45)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            // With no other RelativeLayout rules, the badge sits at the top and
                            // starts 130 units in, which falls inside the icon's 76.5 to 148.5
                            // span, so it overlaps the upper-right part of the icon.
                            marginStart = autoSize(130)
                        }
                    }.lparams(width = autoSize(225), height = matchParent)

                    // Tab 2
                    relativeLayout {
                        visibility = View.GONE
                        // Tab 2 repeats tab 1 for list index 1, with visibility handled by
                        // NewFirstTabUIRowVisibleAtLeast2.
                        viewModel.homeMenuTabList.bindOptional(context, NewFirstTabUIRowVisibleAtLeast2(this))
                        verticalLayout {
                            // Handler suffix 1 matches index 1 used by the icon and title
                            // observers below.
                            onThrottleFirstClick(onClick = NewFirstTabUIMenuClick1(this, this@NewFirstTabUI))
                            imageView {
                                viewModel.homeMenuTabList.bindOptional(context, NewFirstTabUIIconAtIndex1(this))
                            }.lparams(width = autoSize(72), height = autoSize(72)) {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView {
                                viewModel.homeMenuTabList.bindOptional(context, NewFirstTabUITitleAtIndex1(this))
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                topMargin = autoSize(20)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                        }.lparams(width = matchParent, height = matchParent)
                        textView {
                            visibility = View.GONE
                            viewModel.pendingAudit.bindOptional(context, NewFirstTabUIMenuBadge1(this, this@NewFirstTabUI))
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#fe671a", 45)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(130)
                        }
                    }.lparams(width = autoSize(225), height = matchParent)

                    // Tab 3
                    relativeLayout {
                        visibility = View.GONE
                        // Tab 3 covers list index 2 and uses the visibility observer
                        // NewFirstTabUIRowVisibleAtLeast3.
                        viewModel.homeMenuTabList.bindOptional(context, NewFirstTabUIRowVisibleAtLeast3(this))
                        verticalLayout {
                            onThrottleFirstClick(onClick = NewFirstTabUIMenuClick2(this, this@NewFirstTabUI))
                            imageView {
                                viewModel.homeMenuTabList.bindOptional(context, NewFirstTabUIIconAtIndex2(this))
                            }.lparams(width = autoSize(72), height = autoSize(72)) {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView {
                                viewModel.homeMenuTabList.bindOptional(context, NewFirstTabUITitleAtIndex2(this))
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                topMargin = autoSize(20)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                        }.lparams(width = matchParent, height = matchParent)
                        textView {
                            visibility = View.GONE
                            // Tab 3's badge observer has a different naming pattern from the
                            // others but is wired the same way, receiving the badge view and this
                            // NewFirstTabUI.
                            viewModel.pendingAudit.bindOptional(context, NewFirstTabUIBadge2Observer(this, this@NewFirstTabUI))
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#fe671a", 45)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(130)
                        }
                    }.lparams(width = autoSize(225), height = matchParent)

                    // Tab 4
                    relativeLayout {
                        visibility = View.GONE
                        // Tab 4 covers list index 3, the last tab of the first row.
                        viewModel.homeMenuTabList.bindOptional(context, NewFirstTabUIRowVisibleAtLeast4(this))
                        verticalLayout {
                            onThrottleFirstClick(onClick = NewFirstTabUIMenuClick3(this, this@NewFirstTabUI))
                            imageView {
                                // The lambda receives the current tab list as it.
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    // The size > 3 guard avoids an IndexOutOfBoundsException when
                                    // the list has three or fewer items; in that case the icon is
                                    // left as it was. If item 3 has a null code, the ?: fallback
                                    // R.mipmap.main_business_1 is used.
                                    if (it.size > 3) imageResource = it[3].code?.getMenuIcon() ?: R.mipmap.main_business_1
                                }
                            }.lparams(width = autoSize(72), height = autoSize(72)) {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView {
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    // Because of the size guard, a list that shrinks leaves the
                                    // previous title in place; the text is only hidden through the
                                    // tab's visibility.
                                    if (it.size > 3) text = it[3].title
                                }
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                topMargin = autoSize(20)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                        }.lparams(width = matchParent, height = matchParent)
                        textView {
                            visibility = View.GONE
                            viewModel.pendingAudit.bindOptional(context, NewFirstTabUIBadge3Observer(this, this@NewFirstTabUI))
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#fe671a", 45)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(130)
                        }
                    }.lparams(width = autoSize(225), height = matchParent)
                }.lparams(width = matchParent, height = autoSize(140)) {
                    // The first row sits 40 units below the top of the column, and the second row
                    // uses a 20-unit gap.
                    topMargin = autoSize(40)
                }

                // Tab列表容器
                linearLayout {
                    // The second row appears only when there are more than four items. For
                    // example, a list of 5 makes this row visible with tab 5 shown and tabs 6 to 8
                    // GONE, while a list of 4 hides the whole row.
                    viewModel.homeMenuTabList.bindOptional(context) {
                        visibility = if (it.size > 4) View.VISIBLE else View.GONE
                    }

                    // Tab 5
                    relativeLayout {
                        visibility = View.GONE
                        // Tab 5 uses the same threshold as its row, size > 4, so it is visible
                        // exactly when the row is.
                        viewModel.homeMenuTabList.bindOptional(context) {
                            visibility = if (it.size > 4) View.VISIBLE else View.GONE
                        }
                        verticalLayout {
                            // Handler suffix 4 matches list index 4 read by the icon and title
                            // lambdas below.
                            onThrottleFirstClick(onClick = NewFirstTabUIMenuClick4(this, this@NewFirstTabUI))
                            imageView {
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    // Index 4 is guarded by size > 4, following the rule that
                                    // index n requires size > n, which every inline lambda in this
                                    // file keeps; a null code falls back to the same default icon.
                                    if (it.size > 4) imageResource = it[4].code?.getMenuIcon() ?: R.mipmap.main_business_1
                                }
                            }.lparams(width = autoSize(72), height = autoSize(72)) {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView {
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    // Same guard as the icon, so title and icon always read the
                                    // same item.
                                    if (it.size > 4) text = it[4].title
                                }
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                topMargin = autoSize(20)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                        }.lparams(width = matchParent, height = matchParent)
                        textView {
                            visibility = View.GONE
                            // The fifth badge is bound to pendingAudit like the first row's
                            // badges, though it only becomes visible on screen when this tab and
                            // its row are visible.
                            viewModel.pendingAudit.bindOptional(context, NewFirstTabUIMenuBadge4(this, this@NewFirstTabUI))
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#fe671a", 45)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(130)
                        }
                    }.lparams(width = autoSize(225), height = matchParent)

                    // Tab 6
                    relativeLayout {
                        visibility = View.GONE
                        viewModel.homeMenuTabList.bindOptional(context) {
                            // The threshold is size > 5: with six items tab 6 shows, and tabs 7
                            // and 8 stay GONE.
                            visibility = if (it.size > 5) View.VISIBLE else View.GONE
                        }
                        verticalLayout {
                            // Handler suffix 5 matches index 5 used by the icon and title.
                            onThrottleFirstClick(onClick = NewFirstTabUIMenuClick5(this, this@NewFirstTabUI))
                            imageView {
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    // Index 5 is read only when the list holds at least six items.
                                    if (it.size > 5) imageResource = it[5].code?.getMenuIcon() ?: R.mipmap.main_business_1
                                }
                            }.lparams(width = autoSize(72), height = autoSize(72)) {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView {
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    if (it.size > 5) text = it[5].title
                                }
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                topMargin = autoSize(20)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                        }.lparams(width = matchParent, height = matchParent)
                        textView {
                            visibility = View.GONE
                            viewModel.pendingAudit.bindOptional(context, NewFirstTabUIMenuBadge5(this, this@NewFirstTabUI))
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#fe671a", 45)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(130)
                        }
                    }.lparams(width = autoSize(225), height = matchParent)

                    // Tab 7
                    relativeLayout {
                        visibility = View.GONE
                        viewModel.homeMenuTabList.bindOptional(context) {
                            // The threshold is size > 6, so tab 7 needs at least seven items.
                            visibility = if (it.size > 6) View.VISIBLE else View.GONE
                        }
                        verticalLayout {
                            // Handler suffix 6 matches index 6.
                            onThrottleFirstClick(onClick = NewFirstTabUIMenuClick6(this, this@NewFirstTabUI))
                            imageView {
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    // Index 6 is read only when the list holds at least seven
                                    // items, with the same default icon for a null code.
                                    if (it.size > 6) imageResource = it[6].code?.getMenuIcon() ?: R.mipmap.main_business_1
                                }
                            }.lparams(width = autoSize(72), height = autoSize(72)) {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView {
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    if (it.size > 6) text = it[6].title
                                }
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                topMargin = autoSize(20)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                        }.lparams(width = matchParent, height = matchParent)
                        textView {
                            visibility = View.GONE
                            viewModel.pendingAudit.bindOptional(context, NewFirstTabUIMenuBadge6(this, this@NewFirstTabUI))
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#fe671a", 45)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(130)
                        }
                    }.lparams(width = autoSize(225), height = matchParent)

                    // Tab 8
                    relativeLayout {
                        visibility = View.GONE
                        viewModel.homeMenuTabList.bindOptional(context) {
                            // The threshold is size > 7. Items beyond index 7 are never shown,
                            // because only eight tab slots exist; a ninth list item simply has no
                            // view.
                            visibility = if (it.size > 7) View.VISIBLE else View.GONE
                        }
                        verticalLayout {
                            // Handler suffix 7 matches index 7, the last slot.
                            onThrottleFirstClick(onClick = NewFirstTabUIMenuClick7(this, this@NewFirstTabUI))
                            imageView {
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    // Index 7 is read only when the list holds at least eight
                                    // items.
                                    if (it.size > 7) imageResource = it[7].code?.getMenuIcon() ?: R.mipmap.main_business_1
                                }
                            }.lparams(width = autoSize(72), height = autoSize(72)) {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView {
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    // Index 7 title, guarded like the icon, so a shorter list
                                    // leaves the previous text in place.
                                    if (it.size > 7) text = it[7].title
                                }
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                topMargin = autoSize(20)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                        }.lparams(width = matchParent, height = matchParent)
                        textView {
                            visibility = View.GONE
                            // The last badge observer, given the badge view and this NewFirstTabUI
                            // like the other seven.
                            viewModel.pendingAudit.bindOptional(context, NewFirstTabUIMenuBadge7(this, this@NewFirstTabUI))
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#fe671a", 45)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(130)
                        }
                    }.lparams(width = autoSize(225), height = matchParent)
                }.lparams(width = matchParent, height = autoSize(140)) {
                    // The smaller 20-unit gap separates the second row from the first, whose own
                    // top margin is 40.
                    topMargin = autoSize(20)
                }


            }.lparams(width = autoSize(900), height = wrapContent)
        }
    }
}
