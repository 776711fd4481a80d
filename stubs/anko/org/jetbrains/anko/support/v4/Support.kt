// Stand-in replacement for Anko, written for this project (Anko is served by no registry):
// Fragment.UI and the AndroidX ViewPager / NestedScrollView builders.
package org.jetbrains.anko.support.v4

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoContextImpl
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

/** Builds a view tree with the fragment's activity as context; the root is read back through `.view`. */
inline fun Fragment.UI(init: AnkoContext<Fragment>.() -> Unit): AnkoContext<Fragment> =
        AnkoContextImpl<Fragment>(requireActivity(), this, false).apply(init)

open class _ViewPager(ctx: Context) : ViewPager(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                                    init: ViewPager.LayoutParams.() -> Unit = {}): T {
        val params = ViewPager.LayoutParams()
        params.width = width
        params.height = height
        params.init()
        layoutParams = params
        return this
    }
}

inline fun ViewManager.viewPager(init: _ViewPager.() -> Unit = {}): ViewPager = ankoView({ _ViewPager(it) }, 0, init)

open class _NestedScrollView(ctx: Context) : NestedScrollView(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                                    init: FrameLayout.LayoutParams.() -> Unit = {}): T {
        val params = FrameLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }
}

inline fun ViewManager.nestedScrollView(init: _NestedScrollView.() -> Unit = {}): NestedScrollView =
        ankoView({ _NestedScrollView(it) }, 0, init)
