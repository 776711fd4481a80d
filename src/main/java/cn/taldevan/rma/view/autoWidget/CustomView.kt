/*
 * Defines Anko DSL builders that create library and app widgets and attach them to whatever
 * `ViewManager` the DSL is currently building into. Most widgets come in two forms. The form
 * taking `init` hands a factory to `ankoView`, which creates the view, runs `init` on it and then
 * adds it to the parent. The no-argument form does the same work by hand through `AnkoInternals`,
 * with no configuration step, and returns the attached view. Some factories preset styling, such
 * as fixed top-bar heights scaled by `autoSize`, a transparent card background and a recycler with
 * a linear layout manager.
 */
package cn.taldevan.rma.view.autoWidget

import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.bingoogolapple.bgabanner.BGABanner
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText3

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.next.easynavigation.view.EasyNavigationBar
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUIAppBarLayout
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout
import com.qmuiteam.qmui.widget.QMUILoadingView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.textColor
import org.jetbrains.anko.view
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Inflates `layoutRes` with a null root, so the XML root's own layout attributes are not applied.
 * `ankoView` then adds the view to the parent. Because `T` is reified, the cast is checked, and an
 * inflated root that is not a `T` throws `ClassCastException`.
 */
inline fun <reified T: View> ViewManager.inflateLayout(@LayoutRes layoutRes: Int = 0, init: T.() -> Unit): T{
    return ankoView({ LayoutInflater.from(it).inflate(layoutRes, null) as T }, theme = 0, init = init)
}
inline fun ViewManager.tabSegment(init: QMUITabSegment.() -> Unit) = ankoView({ QMUITabSegment(it) }, theme = 0, init = init)

/**
 * Builds a `QMUITopBar` with a fixed height of `autoSize(120)` and the title background color.
 * `init` runs before `ankoView` adds the bar, so any `lparams` set inside `init` replace the
 * height preset here.
 */
inline fun ViewManager.topBar(isTranslucent: Boolean = false, showDivider: Boolean = true, init: QMUITopBar.() -> Unit) = ankoView({
    val topbar = QMUITopBar(it)
    // The divider is a one-unit strip pinned to the bottom edge by `ALIGN_PARENT_BOTTOM`, so it
    // stays at the bottom whatever the bar's padding is.
    if(showDivider){
        val bottomDivider = View(topbar.context).apply {
            background = resources.getDrawable(R.color.main_title_bg_color)
        }
        topbar.addView(bottomDivider, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply { addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) })
    }
    val statusbarhigh  = QMUIStatusBarHelper.getStatusbarHeight(topbar.context)
    var topbarhigh = QMUIResHelper.getAttrDimen(topbar.context, R.attr.qmui_topbar_height)
    topbarhigh = autoSize(topbarhigh)
    // With a translucent status bar the content is pushed down by the status bar height. The bar's
    // total height stays fixed, so this padding is taken out of the 120 scaled units rather than
    // added to them.
    if(isTranslucent){
        topbar.setPadding(0, statusbarhigh, 0, 0)
    }else{
        topbar.setPadding(0, 0, 0, 0)
    }
    // Stored as `MarginLayoutParams` so the parent can convert it to its own params type while
    // keeping the width and height when the view is added.
    topbar.layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
    topbar.background = topbar.resources.getDrawable(R.color.main_title_bg_color)
    topbar
}, theme = 0, init = init)

/**
 * Same construction as `topBar`, but the divider uses the page background color, the bar height is
 * `autoSize(40)` and the background is `rma_title_bg`.
 */
inline fun ViewManager.topBarTwo(isTranslucent: Boolean = false, showDivider: Boolean = true, init: QMUITopBar.() -> Unit) = ankoView({
    val topbar = QMUITopBar(it)
    if(showDivider){
        val bottomDivider = View(topbar.context).apply {
            background = resources.getDrawable(R.color.page_background_bg)
        }
        topbar.addView(bottomDivider, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply { addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) })
    }
    val statusbarhigh  = QMUIStatusBarHelper.getStatusbarHeight(topbar.context)
    var topbarhigh = QMUIResHelper.getAttrDimen(topbar.context, R.attr.qmui_topbar_height)
    topbarhigh = autoSize(topbarhigh)
    if(isTranslucent){
        topbar.setPadding(0, statusbarhigh, 0, 0)
    }else{
        topbar.setPadding(0, 0, 0, 0)
    }
    topbar.layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(40))
    topbar.background = topbar.resources.getDrawable(R.color.rma_title_bg)
    topbar
}, theme = 0, init = init)

/**
 * Presets white text at scaled size 40 and a rounded-rectangle background with radius 24 and a
 * fixed blue. These run inside the factory, so anything set in `init` overrides them.
 */
inline fun ViewManager.commonButton(init: QMUIAlphaButton.() -> Unit) = ankoView({
    val button = QMUIAlphaButton(it).apply {
        setPadding(0, 0, 0,0)
        textColor = Color.WHITE
        setTextSizeAuto(40)
        backgroundDrawable = createRoundRectDrawable("#159dfd", 24)
    }
    button
}, theme = 0, init = init)
/**
 * Clears padding so the button's size comes only from its layout params and text.
 */
inline fun ViewManager.roundButton(init: QMUIRoundButton.() -> Unit) = ankoView({
    val button = QMUIRoundButton(it)
    button.setPadding(0, 0, 0,0)
    button
}, theme = 0, init = init)

/**
 * Passes null attributes, so the banner starts from its constructor defaults and is configured
 * only in `init`.
 */
inline fun ViewManager.banner(init: BGABanner.() -> Unit) = ankoView({
    BGABanner(it, null)
}, theme = 0, init = init)

inline fun ViewManager.interceptScrollContainer(init: InterceptScrollContainer.() -> Unit) = ankoView({
    InterceptScrollContainer(it)
}, theme = 0, init = init)

inline fun ViewManager.syncHScrollView(init: SyncHScrollView.() -> Unit) = ankoView({
    SyncHScrollView(it)
}, theme = 0, init = init)

inline fun ViewManager.chartview(init: AAChartView.() -> Unit) = ankoView({
    AAChartView(it)
}, theme = 0, init = init)

inline fun ViewManager.noScrollViewPager(init: NoScrollViewPager.() -> Unit) = ankoView({
    NoScrollViewPager(it)
}, theme = 0, init = init)

inline fun ViewManager.coordinatorLayout(init: CoordinatorLayout.() -> Unit) = ankoView({
    CoordinatorLayout(it, null)
}, theme = 0, init = init)

inline fun ViewManager.nestedScrollview(init: NestedScrollView.() -> Unit) = ankoView({
    NestedScrollView(it)
}, theme = 0, init = init)

inline fun ViewManager.appBarLayout(init: QMUIAppBarLayout.() -> Unit) = ankoView({
    QMUIAppBarLayout(it)
}, theme = 0, init = init)

inline fun ViewManager.topBarLayout(init: QMUICollapsingTopBarLayout.() -> Unit) = ankoView({
    QMUICollapsingTopBarLayout(it)
}, theme = 0, init = init)

inline fun ViewManager.numberEditText(init: MangeNumberEditText2.() -> Unit) = ankoView({
    MangeNumberEditText2(it, null)
}, theme = 0, init = init)

inline fun ViewManager.numberEditText3(init: MangeNumberEditText3.() -> Unit) = ankoView({
    MangeNumberEditText3(it, null)
}, theme = 0, init = init)

inline fun ViewManager.groupList(init: QMUIGroupListView.() -> Unit) = ankoView({
    QMUIGroupListView(it)
}, theme = 0, init = init)
/**
 * Creates a section bound to this list's context and runs `block` to fill it. The section is
 * attached only after `block` returns, so every item the block adds is in the section when `addTo`
 * lays it out.
 */
fun QMUIGroupListView.newSection(
        block: QMUIGroupListView.Section.() -> Unit) {
    val section = QMUIGroupListView.newSection(this.context)
    section.block()
    section.addTo(this)
}

fun ViewManager.textInputLayout(init: TextInputLayout.() -> Unit) = ankoView({
    TextInputLayout(it)
}, theme = 0, init = init)
fun ViewManager.textInputEditText(init: TextInputEditText.() -> Unit) = ankoView({
    TextInputEditText(it, null)
}, theme = 0, init = init)

/**
 * The card background is made transparent before `init`, so a color set in `init` still takes
 * effect.
 */
fun ViewManager.cardView(init: CardView.() -> Unit) = ankoView({
    val cardview = CardView(it)
    cardview.backgroundColor = Color.TRANSPARENT
    cardview
}, theme = 0, init = init)

fun ViewManager.swipeToLoadLayout(init: SwipeToLoadLayout.() -> Unit) = ankoView({
    SwipeToLoadLayout(it)
}, theme = 0, init = init)
/**
 * Builds the same `NestedScrollView` as `nestedScrollview`. This spelling marks `init` as
 * `crossinline`, so the lambda cannot use a non-local `return`.
 */
inline fun ViewManager.nestedScrollView(crossinline init: NestedScrollView.() -> Unit) = ankoView({
    NestedScrollView(it)
}, theme = 0, init = init)
fun ViewManager.easyNavigationBar(init: EasyNavigationBar.() -> Unit) = ankoView({
    EasyNavigationBar(it)
}, theme = 0, init = init)
/**
 * Defaults to a vertical `LinearLayoutManager` and `NoAlphaItemAnimator`. Both are set before
 * `init`, so a different manager or animator assigned in `init` replaces them.
 */
inline fun ViewManager.recyclerView(init: RecyclerView.() -> Unit) = ankoView({
    val recycler = RecyclerView(it).apply {
        layoutManager = LinearLayoutManager(context)
        itemAnimator = NoAlphaItemAnimator()
    }
    recycler
}, theme = 0, init = init)
/**
 * Delegates to the builder below with an empty `init`, so the loading view is added with its
 * default settings.
 */
fun ViewManager.loadingView() = loadingView{}
fun ViewManager.loadingView(init: QMUILoadingView.() -> Unit) = ankoView({
    QMUILoadingView(it)
}, theme = 0, init = init)
/**
 * Sizes a blank space along the layout's axis. For example, `space(20)` in a vertical layout gives
 * a full-width space `autoSize(20)` tall, and in a horizontal layout a full-height space
 * `autoSize(20)` wide.
 */
inline fun LinearLayout.space(autosize: Int) {
    // The size applies along the layout's orientation; the other side fills the parent
    space().layoutParams = if (orientation == LinearLayout.VERTICAL) {
        LinearLayout.LayoutParams(matchParent, autoSize(autosize))
    } else {
        LinearLayout.LayoutParams(autoSize(autosize), matchParent)
    }
}
/**
 * Adds a thin colored line across the layout's axis. Both insets default to `paddingStart`. For
 * example, `divider()` in a vertical layout gives a line `autoSize(1)` tall with `autoSize(30)`
 * start and end margins. A `bgColor` that `Color.parseColor` cannot read throws
 * `IllegalArgumentException`.
 */
fun LinearLayout.divider(bgColor: String = "#323232", size: Int = 1, paddingStart: Int = 30, paddingEnd: Int = paddingStart) = view().apply {
    backgroundColor = Color.parseColor(bgColor)
    // `this@divider` selects the `LinearLayout` receiver. Inside `apply`, an unqualified
    // `orientation` would not refer to the parent layout.
    layoutParams = if (this@divider.orientation == LinearLayout.VERTICAL) {
        LinearLayout.LayoutParams(matchParent, autoSize(size)).apply {
            marginStart = autoSize(paddingStart)
            marginEnd = autoSize(paddingEnd)
        }
    } else {
        // In a horizontal layout the line is vertical, so the two insets become top and bottom
        // margins instead of start and end.
        LinearLayout.LayoutParams(autoSize(size), matchParent).apply {
            topMargin = autoSize(paddingStart)
            bottomMargin = autoSize(paddingEnd)
        }
    }
}
/**
 * Adds a spacer exactly as tall as the status bar, in the theme's `colorPrimaryDark`. It uses the
 * raw pixel height without `autoSize`, because it must match the system bar. Below API 21 nothing
 * is added.
 */
inline fun ViewManager.statusBarInTranslucent() {
    if (Build.VERSION.SDK_INT >= 21) {
        // Placeholder view that takes the height of the status bar
        ankoView({ View(it) }, theme = 0) {
            backgroundColor = QMUIResHelper.getAttrColor(context, R.attr.colorPrimaryDark)
            val statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(context)
            layoutParams = ViewGroup.LayoutParams(matchParent, statusBarHeight)
        }
    }
}
/**
 * Delegates to the `init` builder with an empty block.
 */
inline fun ViewManager.tabSegment() = tabSegment() {}

/**
 * No-argument counterpart of `topBar` that always adds the bottom divider and uses zero padding,
 * with the same fixed `autoSize(120)` height. Passing theme 0 to `wrapContextIfNeeded` leaves the
 * parent's context unwrapped.
 */
inline fun ViewManager.topBar(): QMUITopBar {
    val topbar = QMUITopBar(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
    // `run` only limits the divider's scope; the divider is added immediately to the bar.
    run {
        val bottomDivider =
                View(topbar.context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }
        topbar.addView(
                bottomDivider,
                RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }
        )
    }

    val statusbarhigh = QMUIStatusBarHelper.getStatusbarHeight(topbar.context)
    var topbarhigh = QMUIResHelper.getAttrDimen(topbar.context, R.attr.qmui_topbar_height)
    topbarhigh = autoSize(topbarhigh)
    topbar.setPadding(0, 0, 0, 0)
    topbar.layoutParams =
            ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
    topbar.background = topbar.resources.getDrawable(R.color.main_title_bg_color)
    // The bar is attached after its layout params are set, so the parent uses the preset height
    // rather than default params.
    AnkoInternals.addView(this, topbar)
    return topbar
}

/**
 * No-argument counterpart of `topBarTwo`: page-background divider, zero padding, `autoSize(40)`
 * height and the `rma_title_bg` background.
 */
inline fun ViewManager.topBarTwo(): QMUITopBar {
    val topbar = QMUITopBar(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
    run {
        val bottomDivider =
                View(topbar.context).apply {
                    background = resources.getDrawable(R.color.page_background_bg)
                }
        topbar.addView(
                bottomDivider,
                RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }
        )
    }

    val statusbarhigh = QMUIStatusBarHelper.getStatusbarHeight(topbar.context)
    var topbarhigh = QMUIResHelper.getAttrDimen(topbar.context, R.attr.qmui_topbar_height)
    topbarhigh = autoSize(topbarhigh)
    topbar.setPadding(0, 0, 0, 0)
    topbar.layoutParams =
            ViewGroup.MarginLayoutParams(matchParent, autoSize(40))
    topbar.background = topbar.resources.getDrawable(R.color.rma_title_bg)
    AnkoInternals.addView(this, topbar)
    return topbar
}
/**
 * Like each no-argument builder below, this builds the view in the parent's context, attaches it
 * through `AnkoInternals.addView` and returns it for configuration after it has been attached.
 * Because it is already added, layout params must be set afterwards or the parent's defaults
 * apply.
 */
inline fun ViewManager.banner(): BGABanner {
    val banner = BGABanner(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0), null)
    AnkoInternals.addView(this, banner)
    return banner
}
inline fun ViewManager.interceptScrollContainer(): InterceptScrollContainer {
    val container = InterceptScrollContainer(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
    AnkoInternals.addView(this, container)
    return container
}
inline fun ViewManager.syncHScrollView(): SyncHScrollView {
    val container = SyncHScrollView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
    AnkoInternals.addView(this, container)
    return container
}
inline fun ViewManager.chartview(): AAChartView {
    val container = AAChartView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
    AnkoInternals.addView(this, container)
    return container
}
inline fun ViewManager.noScrollViewPager(): NoScrollViewPager {
    val container = NoScrollViewPager(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
    AnkoInternals.addView(this, container)
    return container
}

inline fun ViewManager.coordinatorLayout(): CoordinatorLayout {
    // Null attributes match the `init` form, so both forms create identical layouts.
    val container = CoordinatorLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0), null)
    AnkoInternals.addView(this, container)
    return container
}

inline fun ViewManager.nestedScrollview():NestedScrollView {
    val container = NestedScrollView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
    AnkoInternals.addView(this, container)
    return container
}
inline fun ViewManager.appBarLayout(): QMUIAppBarLayout {
    val container = QMUIAppBarLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
    AnkoInternals.addView(this, container)
    return container
}
inline fun ViewManager.topBarLayout(): QMUICollapsingTopBarLayout  {
    val container = QMUICollapsingTopBarLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
    AnkoInternals.addView(this, container)
    return container
}

inline fun ViewManager.numberEditText(): MangeNumberEditText2 {
    val container = MangeNumberEditText2(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0), null)
    AnkoInternals.addView(this, container)
    return container
}

inline fun ViewManager.numberEditText3(): MangeNumberEditText3 {
    val container = MangeNumberEditText3(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0), null)
    AnkoInternals.addView(this, container)
    return container
}

inline fun ViewManager.groupList(): QMUIGroupListView {
    val container = QMUIGroupListView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
    AnkoInternals.addView(this, container)
    return container
}

fun ViewManager.textInputLayout(): TextInputLayout {
    val textinput = TextInputLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
    AnkoInternals.addView(this, textinput)
    return textinput
}
fun ViewManager.textInputEditText(): TextInputEditText {
    val textinput = TextInputEditText(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0), null)
    AnkoInternals.addView(this, textinput)
    return textinput
}

/**
 * Matches the `init` form by clearing the background to transparent before the card is attached.
 */
fun ViewManager.cardView(): CardView {
    val cardview = CardView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
    cardview.backgroundColor = Color.TRANSPARENT
    AnkoInternals.addView(this, cardview)
    return cardview
}

fun ViewManager.swipeToLoadLayout(): SwipeToLoadLayout{
    val swipe = SwipeToLoadLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
    AnkoInternals.addView(this, swipe)
    return swipe
}

/**
 * Identical to `nestedScrollview()`. Both spellings create and attach a plain `NestedScrollView`.
 */
inline fun ViewManager.nestedScrollView(): NestedScrollView {
    val container = NestedScrollView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
    AnkoInternals.addView(this, container)
    return container
}

/**
 * Attaches an unconfigured navigation bar; its tabs and pages are set by the caller after it is
 * returned.
 */
fun ViewManager.easyNavigationBar(): EasyNavigationBar{
    val tabbar = EasyNavigationBar(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
    AnkoInternals.addView(this, tabbar)
    return tabbar
}
