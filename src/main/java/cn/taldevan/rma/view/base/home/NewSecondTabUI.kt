/*
 * Builds a fixed two-row grid of menu cells with Anko's view DSL, each cell tied to one position
 * of the view model's homeMenuTabList past the first eight. Every cell registers its own observers
 * on that list to set its visibility, icon and title. A separate observer on pendingAudit sets the
 * cell's count badge, reading the menu list's current value whenever pendingAudit delivers.
 * Clicking a cell reads the list again at tap time and passes the entry's code to jumpActivity.
 * The view tree is built once at construction and exposed as root; afterwards only visibility,
 * text and images change.
 */
package cn.taldevan.rma.view.base.home

import android.view.Gravity
import android.view.View

import androidx.fragment.app.Fragment

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PendingAuditInfoData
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
 * Builds the home grid's second page of up to eight menu slots, in two rows of four. Slot i shows
 * entry 8 + i of the home menu list, is visible only while that list has more than 8 + i entries,
 * and opens that entry's screen.
 */
class NewSecondTabUI(private val baseFragment: Fragment, private val viewModel: HomeViewModel) {

    /**
     * Built eagerly while the class is constructed. baseFragment.context!! therefore needs the
     * fragment to be attached at that moment; otherwise the !! throws before any view exists. The
     * class only holds root, so the caller must add it to a hierarchy.
     */
    val root = _FrameLayout(baseFragment.context!!).apply {
        // Outer column wrapping the fixed-width inner column; its own layout params are left at
        // the frame layout's DSL defaults.
        verticalLayout {
            // Inner column, 900 scaled units wide, which is exactly four 225-unit cells. When all
            // four cells of a row are shown they fill it with no spare width; fewer visible cells
            // leave empty space on the right.
            verticalLayout {
                // 顶部标签部分
                linearLayout {
                    // Starts hidden so the row takes no space before the first list value is
                    // delivered; the binding below overwrites this each time the list arrives.
                    visibility = View.GONE
                    viewModel.homeMenuTabList.bindOptional(context) {
                        // drop(8) keeps only entries after the first eight, and a null list counts
                        // as size 0. With 6 entries, drop gives an empty list, 0 > 0 is false and
                        // the row collapses; with 9 entries the size is 1 and the row shows.
                        visibility = if ((it?.drop(8)?.size ?: 0) > 0) View.VISIBLE else View.GONE
                    }

                    // First cell, full-list position 8. Its condition is the same as the row's, so
                    // it is visible exactly when the row is. Hidden cells use GONE, and only
                    // trailing cells are ever hidden, so visible cells stay packed from the left.
                    relativeLayout {
                        visibility = View.GONE
                        viewModel.homeMenuTabList.bindOptional(context) {
                            visibility = if ((it?.drop(8)?.size ?: 0) > 0) View.VISIBLE else View.GONE
                        }

                        // Stacks icon over title and fills the cell. The click handler sits on
                        // this column, so the whole 225-unit cell is the tap target.
                        verticalLayout {
                            imageView {
                                // 72 by 72 scaled units centred in a 225-unit cell, so the icon
                                // spans about 76.5 to 148.5 from the cell's left edge; the badge
                                // below is placed against that span.
                                lparams(72.autoSize(),72.autoSize()){
                                    this.gravity= Gravity.CENTER_HORIZONTAL
                                }
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    // getOrNull(0) on the dropped list is full-list index 8, and
                                    // it yields null instead of throwing when the list is shorter.
                                    val menu = it?.drop(8)?.getOrNull(0)
                                    // The else branch is all of "menu.code?.getMenuIcon() ?: 0",
                                    // so a null code or a null lookup both give 0, and 0 means no
                                    // icon.
                                    val icon = if (menu == null) 0 else menu.code?.getMenuIcon() ?: 0
                                    // With no resource, the image view hides entirely instead of
                                    // leaving an empty 72-unit box, so the title moves up to the
                                    // top of the cell.
                                    if (icon != 0) {
                                        visibility = View.VISIBLE
                                        imageResource = icon
                                    } else {
                                        visibility = View.GONE
                                    }
                                }

                            }
                            textView {
                                // Title sits 20 units below the icon, centred in the cell.
                                lparams { topMargin=20.autoSize()

                                    this.gravity= Gravity.CENTER_HORIZONTAL}
                                // A separate observer from the icon's. Both read the same list but
                                // write different views, so their order does not matter.
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    val menu = it?.drop(8)?.getOrNull(0)
                                    // A present entry shows its title even when its icon was
                                    // hidden, so an entry with no known icon still appears as
                                    // text.
                                    if (menu != null) {
                                        visibility = View.VISIBLE
                                        text = menu.title
                                    } else {
                                        visibility = View.GONE
                                    }
                                }
                                // Colour and size are set once at build time; the bindings change
                                // only the text and the visibility.
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)

                            }

                            // Re-reads homeMenuTabList.value when tapped instead of keeping the
                            // entry seen by a binding, so it acts on the list that is current at
                            // tap time. A null code is replaced by an empty string before
                            // jumpActivity is called.
                            onThrottleFirstClick {
                                jumpActivity(context, viewModel.homeMenuTabList.value?.get(8)?.code ?: "")
                            }
                        }.lparams(matchParent, matchParent)
                        // Count badge for position 8, added after the column, so the
                        // RelativeLayout draws it above the icon. Its marginStart of 130 puts its
                        // left edge inside the icon's 76.5 to 148.5 span, and it aligns to the top
                        // by default, so it overlaps the icon's upper right.
                        textView {

                            visibility=View.GONE
                            // Bound to pendingAudit, not to the menu list. It runs whenever
                            // pendingAudit delivers and reads homeMenuTabList.value at that
                            // moment, so a change to the menu list alone does not recompute this
                            // badge.
                            viewModel.pendingAudit.bindOptional(context) { data ->
                                val it = viewModel.homeMenuTabList.value?.getOrNull(8)?.code?.getMenuNoReadQty(data ?: PendingAuditInfoData())?.takeIf { it > 0 }?.toString()
                                // A null pendingAudit value is replaced by a default
                                // PendingAuditInfoData, so the count lookup still runs. takeIf
                                // keeps only counts above zero: a count of 3 shows "3", while a
                                // count of 0, a list shorter than 9, or a null code all end as
                                // null and hide the badge.
                                if (it.isNullOrEmpty()) {
                                    visibility = View.GONE
                                } else {
                                    visibility = View.VISIBLE
                                    text = it
                                }
                            }
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            // 10 units of padding beside the digits and 6 above and below, so a
                            // one-digit count still gets a pill-shaped outline.
                            setPadding(10.autoSize(),6.autoSize(),10.autoSize(),6.autoSize())
                            // createRoundRectDrawable gets the colour string and a corner value of
                            // 45, which is larger than half the padded text height, giving rounded
                            // ends.
                            backgroundDrawable = createRoundRectDrawable("#fe671a",45)
                        }.lparams{ marginStart=130.autoSize()

                        }
                    }.lparams(width = 225.autoSize(), height = matchParent)

                    // Second cell, full-list position 9. It needs at least two entries after the
                    // eighth, so 10 in total. With 9 entries, 1 > 1 is false, and the row shows
                    // only the first cell.
                    relativeLayout {
                        visibility = View.GONE
                        viewModel.homeMenuTabList.bindOptional(context) {
                            visibility = if ((it?.drop(8)?.size ?: 0) > 1) View.VISIBLE else View.GONE
                        }
                        verticalLayout {
                            imageView {
                                lparams(72.autoSize(),72.autoSize()){
                                    this.gravity= Gravity.CENTER_HORIZONTAL
                                }
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    // getOrNull(1) on the dropped list is full-list index 9, the
                                    // same entry that the click and the badge of this cell read
                                    // directly.
                                    val menu = it?.drop(8)?.getOrNull(1)
                                    val icon = if (menu == null) 0 else menu.code?.getMenuIcon() ?: 0
                                    if (icon != 0) {
                                        visibility = View.VISIBLE
                                        imageResource = icon
                                    } else {
                                        visibility = View.GONE
                                    }
                                }
                            }
                            textView {
                                lparams { topMargin=20.autoSize()
                                    this.gravity= Gravity.CENTER_HORIZONTAL}
                                // Same title rule as the first cell, shifted to dropped index 1.
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    val menu = it?.drop(8)?.getOrNull(1)
                                    if (menu != null) {
                                        visibility = View.VISIBLE
                                        text = menu.title
                                    } else {
                                        visibility = View.GONE
                                    }
                                }
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }

                            onThrottleFirstClick {
                                // Reads full-list index 9 at tap time, matching dropped index 1
                                // used by the bindings above.
                                jumpActivity(context, viewModel.homeMenuTabList.value?.get(9)?.code ?: "")
                            }
                        }.lparams(matchParent, matchParent)
                        textView {
                            visibility=View.GONE
                            // Badge for position 9. It is recomputed only when pendingAudit
                            // delivers, using the list's value at that moment.
                            viewModel.pendingAudit.bindOptional(context) { data ->
                                val it = viewModel.homeMenuTabList.value?.getOrNull(9)?.code?.getMenuNoReadQty(data ?: PendingAuditInfoData())?.takeIf { it > 0 }?.toString()
                                // Hidden for a zero or negative count, a list shorter than 10, or
                                // a null code; otherwise it shows the count as text.
                                if (it.isNullOrEmpty()) {
                                    visibility = View.GONE
                                } else {
                                    visibility = View.VISIBLE
                                    text = it
                                }
                            }
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(10.autoSize(),6.autoSize(),10.autoSize(),6.autoSize())
                            backgroundDrawable = createRoundRectDrawable("#fe671a",45)
                        }.lparams{ marginStart=130.autoSize()

                        }
                    }.lparams(width = 225.autoSize(), height = matchParent)

                    // Third cell, full-list position 10. It shows with 11 or more entries; with 10
                    // entries the size after drop(8) is 2, and 2 > 2 is false.
                    relativeLayout {
                        visibility = View.GONE
                        viewModel.homeMenuTabList.bindOptional(context) {
                            visibility = if ((it?.drop(8)?.size ?: 0) > 2) View.VISIBLE else View.GONE
                        }
                        verticalLayout {
                            imageView {
                                lparams(72.autoSize(),72.autoSize()){
                                    this.gravity= Gravity.CENTER_HORIZONTAL
                                }
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    // Dropped index 2 is full-list index 10.
                                    val menu = it?.drop(8)?.getOrNull(2)
                                    val icon = if (menu == null) 0 else menu.code?.getMenuIcon() ?: 0
                                    if (icon != 0) {
                                        visibility = View.VISIBLE
                                        imageResource = icon
                                    } else {
                                        visibility = View.GONE
                                    }
                                }
                            }
                            textView {
                                lparams { topMargin= 20.autoSize()
                                    this.gravity= Gravity.CENTER_HORIZONTAL}
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    val menu = it?.drop(8)?.getOrNull(2)
                                    if (menu != null) {
                                        visibility = View.VISIBLE
                                        text = menu.title
                                    } else {
                                        visibility = View.GONE
                                    }
                                }
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }

                            onThrottleFirstClick {
                                // Tap reads full-list index 10, which is 8 plus the cell's offset
                                // of 2.
                                jumpActivity(context, viewModel.homeMenuTabList.value?.get(10)?.code ?: "")
                            }
                        }.lparams(matchParent, matchParent)
                        textView {
                            visibility=View.GONE
                            // Badge for position 10, following the same null, zero and
                            // default-data rules as the first cell's badge.
                            viewModel.pendingAudit.bindOptional(context) { data ->
                                val it = viewModel.homeMenuTabList.value?.getOrNull(10)?.code?.getMenuNoReadQty(data ?: PendingAuditInfoData())?.takeIf { it > 0 }?.toString()
                                if (it.isNullOrEmpty()) {
                                    visibility = View.GONE
                                } else {
                                    visibility = View.VISIBLE
                                    text = it
                                }
                            }
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(10.autoSize(),6.autoSize(),10.autoSize(),6.autoSize())
                            backgroundDrawable = createRoundRectDrawable("#fe671a",45)
                        }.lparams{ marginStart=130.autoSize()
                        }
                    }.lparams(width = 225.autoSize(), height = matchParent)

                    // Fourth cell, full-list position 11, shown with 12 or more entries. With it
                    // visible the row holds 4 × 225 = 900 units, the full column width.
                    relativeLayout {
                        visibility = View.GONE
                        viewModel.homeMenuTabList.bindOptional(context) {
                            visibility = if ((it?.drop(8)?.size ?: 0) > 3) View.VISIBLE else View.GONE
                        }
                        verticalLayout {

                            imageView {
                                lparams(72.autoSize(),72.autoSize()){
                                    this.gravity= Gravity.CENTER_HORIZONTAL
                                }
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    // Dropped index 3 is full-list index 11.
                                    val menu = it?.drop(8)?.getOrNull(3)
                                    val icon = if (menu == null) 0 else menu.code?.getMenuIcon() ?: 0
                                    if (icon != 0) {
                                        visibility = View.VISIBLE
                                        imageResource = icon
                                    } else {
                                        visibility = View.GONE
                                    }
                                }
                            }
                            textView {
                                lparams { topMargin= 20.autoSize()
                                    this.gravity= Gravity.CENTER_HORIZONTAL}
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    val menu = it?.drop(8)?.getOrNull(3)
                                    if (menu != null) {
                                        visibility = View.VISIBLE
                                        text = menu.title
                                    } else {
                                        visibility = View.GONE
                                    }
                                }
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }

                            onThrottleFirstClick {
                                // Tap reads full-list index 11.
                                jumpActivity(context, viewModel.homeMenuTabList.value?.get(11)?.code ?: "")
                            }
                        }.lparams(matchParent, matchParent)
                        textView {
                            visibility=View.GONE
                            // Badge for position 11. It is driven by pendingAudit and reads the
                            // menu list's current value.
                            viewModel.pendingAudit.bindOptional(context) { data ->
                                val it = viewModel.homeMenuTabList.value?.getOrNull(11)?.code?.getMenuNoReadQty(data ?: PendingAuditInfoData())?.takeIf { it > 0 }?.toString()
                                if (it.isNullOrEmpty()) {
                                    visibility = View.GONE
                                } else {
                                    visibility = View.VISIBLE
                                    text = it
                                }
                            }
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(10.autoSize(),6.autoSize(),10.autoSize(),6.autoSize())
                            backgroundDrawable = createRoundRectDrawable("#fe671a",45)
                        }.lparams{ marginStart=130.autoSize()

                        }
                    }.lparams(width = 225.autoSize(), height = matchParent)
                }.lparams(matchParent,140.autoSize()) {
                    // The first row is 140 units tall with a 40-unit gap above it; the second row
                    // uses a 20-unit gap so the two rows sit closer together.
                    topMargin = 40.autoSize()
                }

                // 第二行标签，标签超过四个时显示
                linearLayout {
                    visibility = View.GONE
                    viewModel.homeMenuTabList.bindOptional(context) {
                        // Needs more than four entries after the eighth. With 12 entries the size
                        // is 4 and the row stays GONE, so the column ends after the first row.
                        // With 13 entries the size is 5, the row shows, and only its first cell is
                        // visible.
                        visibility = if ((it?.drop(8)?.size ?: 0) > 4) View.VISIBLE else View.GONE
                    }

                    // Fifth cell overall, full-list position 12, first in the second row. Its
                    // condition equals the row's, so it is visible whenever the row is.
                    relativeLayout {
                        visibility = View.GONE
                        viewModel.homeMenuTabList.bindOptional(context) {
                            visibility = if ((it?.drop(8)?.size ?: 0) > 4) View.VISIBLE else View.GONE
                        }
                        verticalLayout {
                            imageView {
                                lparams(72.autoSize(),72.autoSize()){
                                    this.gravity= Gravity.CENTER_HORIZONTAL
                                }
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    // Dropped index 4 is full-list index 12.
                                    val menu = it?.drop(8)?.getOrNull(4)
                                    val icon = if (menu == null) 0 else menu.code?.getMenuIcon() ?: 0
                                    if (icon != 0) {
                                        visibility = View.VISIBLE
                                        imageResource = icon
                                    } else {
                                        visibility = View.GONE
                                    }
                                }
                            }
                            textView {
                                lparams { topMargin=20.autoSize()

                                    this.gravity= Gravity.CENTER_HORIZONTAL}
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    val menu = it?.drop(8)?.getOrNull(4)
                                    if (menu != null) {
                                        visibility = View.VISIBLE
                                        text = menu.title
                                    } else {
                                        visibility = View.GONE
                                    }
                                }
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)

                            }

                            onThrottleFirstClick {
                                // Tap reads full-list index 12, which is 8 + 4.
                                jumpActivity(context, viewModel.homeMenuTabList.value?.get(12)?.code ?: "")
                            }
                        }.lparams(matchParent, matchParent)
                        textView {

                            visibility=View.GONE
                            // Badge for position 12, using the same pendingAudit-driven lookup as
                            // the badges above.
                            viewModel.pendingAudit.bindOptional(context) { data ->
                                val it = viewModel.homeMenuTabList.value?.getOrNull(12)?.code?.getMenuNoReadQty(data ?: PendingAuditInfoData())?.takeIf { it > 0 }?.toString()
                                if (it.isNullOrEmpty()) {
                                    visibility = View.GONE
                                } else {
                                    visibility = View.VISIBLE
                                    text = it
                                }
                            }
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(10.autoSize(),6.autoSize(),10.autoSize(),6.autoSize())
                            backgroundDrawable = createRoundRectDrawable("#fe671a",45)
                        }.lparams{ marginStart=130.autoSize()

                        }
                    }.lparams(width = 225.autoSize(), height = matchParent)

                    // Full-list position 13, shown with 14 or more entries; with 13 entries, 5 > 5
                    // is false.
                    relativeLayout {
                        visibility = View.GONE
                        viewModel.homeMenuTabList.bindOptional(context) {
                            visibility = if ((it?.drop(8)?.size ?: 0) > 5) View.VISIBLE else View.GONE
                        }
                        verticalLayout {
                            imageView {
                                lparams(72.autoSize(),72.autoSize()){
                                    this.gravity= Gravity.CENTER_HORIZONTAL
                                }
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    // Dropped index 5 is full-list index 13.
                                    val menu = it?.drop(8)?.getOrNull(5)
                                    val icon = if (menu == null) 0 else menu.code?.getMenuIcon() ?: 0
                                    if (icon != 0) {
                                        visibility = View.VISIBLE
                                        imageResource = icon
                                    } else {
                                        visibility = View.GONE
                                    }
                                }
                            }
                            textView {
                                lparams { topMargin=20.autoSize()
                                    this.gravity= Gravity.CENTER_HORIZONTAL}
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    val menu = it?.drop(8)?.getOrNull(5)
                                    if (menu != null) {
                                        visibility = View.VISIBLE
                                        text = menu.title
                                    } else {
                                        visibility = View.GONE
                                    }
                                }
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }

                            onThrottleFirstClick {
                                // Tap reads full-list index 13.
                                jumpActivity(context, viewModel.homeMenuTabList.value?.get(13)?.code ?: "")
                            }
                        }.lparams(matchParent, matchParent)
                        textView {
                            visibility=View.GONE
                            // Badge for position 13.
                            viewModel.pendingAudit.bindOptional(context) { data ->
                                val it = viewModel.homeMenuTabList.value?.getOrNull(13)?.code?.getMenuNoReadQty(data ?: PendingAuditInfoData())?.takeIf { it > 0 }?.toString()
                                if (it.isNullOrEmpty()) {
                                    visibility = View.GONE
                                } else {
                                    visibility = View.VISIBLE
                                    text = it
                                }
                            }
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(10.autoSize(),6.autoSize(),10.autoSize(),6.autoSize())
                            backgroundDrawable = createRoundRectDrawable("#fe671a",45)
                        }.lparams{ marginStart=130.autoSize()

                        }
                    }.lparams(width = 225.autoSize(), height = matchParent)

                    // Full-list position 14, shown with 15 or more entries.
                    relativeLayout {
                        visibility = View.GONE
                        viewModel.homeMenuTabList.bindOptional(context) {
                            visibility = if ((it?.drop(8)?.size ?: 0) > 6) View.VISIBLE else View.GONE
                        }
                        verticalLayout {
                            imageView {
                                lparams(72.autoSize(),72.autoSize()){
                                    this.gravity= Gravity.CENTER_HORIZONTAL
                                }
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    // Dropped index 6 is full-list index 14.
                                    val menu = it?.drop(8)?.getOrNull(6)
                                    val icon = if (menu == null) 0 else menu.code?.getMenuIcon() ?: 0
                                    if (icon != 0) {
                                        visibility = View.VISIBLE
                                        imageResource = icon
                                    } else {
                                        visibility = View.GONE
                                    }
                                }
                            }
                            textView {
                                lparams { topMargin= 20.autoSize()
                                    this.gravity= Gravity.CENTER_HORIZONTAL}
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    val menu = it?.drop(8)?.getOrNull(6)
                                    if (menu != null) {
                                        visibility = View.VISIBLE
                                        text = menu.title
                                    } else {
                                        visibility = View.GONE
                                    }
                                }
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }

                            onThrottleFirstClick {
                                // Tap reads full-list index 14.
                                jumpActivity(context, viewModel.homeMenuTabList.value?.get(14)?.code ?: "")
                            }
                        }.lparams(matchParent, matchParent)
                        textView {
                            visibility=View.GONE
                            // Badge for position 14.
                            viewModel.pendingAudit.bindOptional(context) { data ->
                                val it = viewModel.homeMenuTabList.value?.getOrNull(14)?.code?.getMenuNoReadQty(data ?: PendingAuditInfoData())?.takeIf { it > 0 }?.toString()
                                if (it.isNullOrEmpty()) {
                                    visibility = View.GONE
                                } else {
                                    visibility = View.VISIBLE
                                    text = it
                                }
                            }
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(10.autoSize(),6.autoSize(),10.autoSize(),6.autoSize())
                            backgroundDrawable = createRoundRectDrawable("#fe671a",45)
                        }.lparams{ marginStart=130.autoSize()
                        }
                    }.lparams(width = 225.autoSize(), height = matchParent)

                    // Last cell, full-list position 15, shown with 16 or more entries. Entries
                    // after position 15 have no cell in this grid, so a list of 20 still shows
                    // only positions 8 to 15 here.
                    relativeLayout {
                        visibility = View.GONE
                        viewModel.homeMenuTabList.bindOptional(context) {
                            visibility = if ((it?.drop(8)?.size ?: 0) > 7) View.VISIBLE else View.GONE
                        }
                        verticalLayout {

                            imageView {
                                lparams(72.autoSize(),72.autoSize()){
                                    this.gravity= Gravity.CENTER_HORIZONTAL
                                }
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    // Dropped index 7 is full-list index 15.
                                    val menu = it?.drop(8)?.getOrNull(7)
                                    val icon = if (menu == null) 0 else menu.code?.getMenuIcon() ?: 0
                                    if (icon != 0) {
                                        visibility = View.VISIBLE
                                        imageResource = icon
                                    } else {
                                        visibility = View.GONE
                                    }
                                }
                            }
                            textView {
                                lparams { topMargin= 20.autoSize()
                                    this.gravity= Gravity.CENTER_HORIZONTAL}
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    val menu = it?.drop(8)?.getOrNull(7)
                                    if (menu != null) {
                                        visibility = View.VISIBLE
                                        text = menu.title
                                    } else {
                                        visibility = View.GONE
                                    }
                                }
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }

                            onThrottleFirstClick {
                                // Tap reads full-list index 15.
                                jumpActivity(context, viewModel.homeMenuTabList.value?.get(15)?.code ?: "")
                            }
                        }.lparams(matchParent, matchParent)
                        textView {
                            visibility=View.GONE
                            // Badge for position 15. As with every badge, a menu list update alone
                            // leaves it unchanged until pendingAudit delivers again.
                            viewModel.pendingAudit.bindOptional(context) { data ->
                                val it = viewModel.homeMenuTabList.value?.getOrNull(15)?.code?.getMenuNoReadQty(data ?: PendingAuditInfoData())?.takeIf { it > 0 }?.toString()
                                if (it.isNullOrEmpty()) {
                                    visibility = View.GONE
                                } else {
                                    visibility = View.VISIBLE
                                    text = it
                                }
                            }
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(10.autoSize(),6.autoSize(),10.autoSize(),6.autoSize())
                            backgroundDrawable = createRoundRectDrawable("#fe671a",45)
                        }.lparams{ marginStart=130.autoSize()

                        }
                    }.lparams(width = 225.autoSize(), height = matchParent)
                }.lparams(matchParent,140.autoSize()) {
                    // The second row is also 140 units tall, so with both rows shown the inner
                    // column's wrap-content height comes to 40 + 140 + 20 + 140 = 340 units.
                    topMargin = 20.autoSize()
                }
            }.lparams(width = 900.autoSize(), height = wrapContent)
        }
    }
}
