/*
 * Extends SmartRefreshLayout so that content is blocked while a refresh or load runs, and gives
 * read-only views of its refresh state. When the class is first loaded it installs classic header
 * and footer creators with a white background and black accent. The lparams extension functions
 * let a child view build this layout's LayoutParams from a size, from inflation attributes or from
 * existing params. Each one optionally runs an init block on the params before assigning them and
 * returns the same view for chaining.
 */
package cn.taldevan.rma.view.autoWidget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import cn.taldevan.rma.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader

class SwipeToLoadLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0): SmartRefreshLayout(context, attributeSet) {
    companion object {
        init {
            // The creators are registered on SmartRefreshLayout itself rather than on an instance,
            // and they run only once, when the companion object is initialized.
            SmartRefreshLayout.setDefaultRefreshHeaderCreator {context, _ ->
                ClassicsHeader(context).setPrimaryColor(context.resources.getColor(R.color.white)).setAccentColor(Color.BLACK)
            }
            SmartRefreshLayout.setDefaultRefreshFooterCreator{context, _ ->
                ClassicsFooter(context).setPrimaryColor(context.resources.getColor(R.color.white)).setAccentColor(Color.BLACK)
            }
        }
    }

    init {
        // With both flags set, the content view does not take touches while the header is
        // refreshing or the footer is loading.
        setDisableContentWhenLoading(true)
        setDisableContentWhenRefresh(true)
    }


    /**
     * Reads the protected field inherited from SmartRefreshLayout, so it shows whatever
     * setEnableLoadMore last set.
     */
    val enableLoadMore get() =  mEnableLoadMore
    /**
     * This is true only in RefreshState.Refreshing, so finishing or releasing states count as not
     * refreshing.
     */
    @get:JvmName("getIsRefreshing")
    val isRefreshing get() = mState == RefreshState.Refreshing
    // The same state for the callers that write getIsRefreshing().
    @JvmName("isRefreshingState")
    fun getIsRefreshing() = isRefreshing
    /**
     * This is true only in RefreshState.Loading, the footer's load-more state.
     */
    @get:JvmName("getIsLoadingMore")
    val isLoadingMore get() = mState == RefreshState.Loading


    inline fun <T : View> T.lparams(c: Context?, attrs: AttributeSet?,
                                    init: LayoutParams.() -> Unit) : T {
        // Both arguments are forced non-null, so a null context or attribute set throws
        // NullPointerException.
        val layoutParams = LayoutParams(c!!, attrs!!)
        layoutParams.init()
        this.layoutParams = layoutParams
        return this
    }

    fun <T : View> T.lparams(c: Context?, attrs: AttributeSet?) : T {
        this.layoutParams = LayoutParams(c!!, attrs!!)
        return this
    }

    /**
     * Width and height default to WRAP_CONTENT, so lparams { } alone gives a wrap-content child.
     */
    inline fun <T : View> T.lparams(width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
                                    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
                                    init: LayoutParams.() -> Unit) : T {
        val layoutParams = LayoutParams(width, height)
        layoutParams.init()
        this.layoutParams = layoutParams
        return this
    }

    fun <T : View> T.lparams(width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
                             height: Int = ViewGroup.LayoutParams.WRAP_CONTENT) : T {
        this.layoutParams = LayoutParams(width, height)
        return this
    }

    /**
     * A MarginLayoutParams argument resolves to the more specific overload below, but both end in
     * copyLayoutParams.
     */
    inline fun <T : View> T.lparams(source: ViewGroup.LayoutParams?,
                                    init: LayoutParams.() -> Unit) : T {
        val layoutParams = copyLayoutParams(source!!)
        layoutParams.init()
        this.layoutParams = layoutParams
        return this
    }

    fun <T : View> T.lparams(source: ViewGroup.LayoutParams?) : T {
        this.layoutParams = copyLayoutParams(source!!)
        return this
    }

    inline fun <T : View> T.lparams(source: ViewGroup.MarginLayoutParams?,
                                    init: LayoutParams.() -> Unit) : T {
        val layoutParams = copyLayoutParams(source!!)
        layoutParams.init()
        this.layoutParams = layoutParams
        return this
    }

    fun <T : View> T.lparams(source: ViewGroup.MarginLayoutParams?) : T {
        this.layoutParams = copyLayoutParams(source!!)
        return this
    }

    /**
     * Only width, height and margins are carried over, because copyLayoutParams reads no
     * SmartRefreshLayout-specific fields of source.
     */
    inline fun <T : View> T.lparams(source: SmartRefreshLayout.LayoutParams?,
                                    init: SmartRefreshLayout.LayoutParams.() -> Unit) : T {
        val layoutParams = copyLayoutParams(source!!)
        layoutParams.init()
        this.layoutParams = layoutParams
        return this
    }

    fun <T : View> T.lparams(source: SmartRefreshLayout.LayoutParams?) : T {
        this.layoutParams = copyLayoutParams(source!!)
        return this
    }

    /**
     * SmartRefreshLayout.LayoutParams of the same size as [source], with its margins when it has
     * any (the layout params class has no copy constructor).
     */
    @PublishedApi
    internal fun copyLayoutParams(source: ViewGroup.LayoutParams): LayoutParams =
        LayoutParams(source.width, source.height).also {
            // A plain ViewGroup.LayoutParams(MATCH_PARENT, 100) becomes params of the same size
            // with all margins left at zero.
            if (source is ViewGroup.MarginLayoutParams) {
                it.setMargins(source.leftMargin, source.topMargin, source.rightMargin, source.bottomMargin)
            }
        }
}
