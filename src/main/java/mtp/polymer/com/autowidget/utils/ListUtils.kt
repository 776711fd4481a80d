/*
 * Binds a list-loading state to an optional StatusLayout, SwipeToLoadLayout and adapter.
 * autoBindState picks bindProgress, bindSuccess or bindFailed by the state's subtype. On success
 * the list goes either to setData or to a caller-supplied lambda. ListStatus (INITIAL, REFRESH,
 * LOAD_MORE) decides which indicators move and whether data is replaced or appended. A view tag
 * holds the original load-more flag: it is saved on the first load and restored by finish when a
 * next page exists.
 */
package mtp.polymer.com.autowidget.utils

import android.widget.Toast
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import mtp.polymer.com.automodel.PageInfo
import mtp.polymer.com.autowidget.adapter.BaseAdapterDelegate
import mtp.polymer.com.autowidget.adapter.BaseListViewState
import mtp.polymer.com.autowidget.adapter.BaseListViewStateFailed
import mtp.polymer.com.autowidget.adapter.BaseListViewStateInProgress
import mtp.polymer.com.autowidget.adapter.BaseListViewStateSuccess
import mtp.polymer.com.autowidget.adapter.ListStatus

/**
 * The whole dispatch sits inside adapter?.run, so a null adapter means neither layout is updated
 * either.
 */
fun <DATA> BaseListViewState.autoBindState(
    statusLayout: StatusLayout?,
    swipeToLoadLayout: SwipeToLoadLayout?,
    adapter: BaseAdapterDelegate<DATA>?
) {
    adapter?.run {
        // Inside run the receiver is the adapter, so this@autoBindState is needed to test the
        // state itself.
        when (this@autoBindState) {
            is BaseListViewStateInProgress ->
                bindProgress(statusLayout, swipeToLoadLayout)
            is BaseListViewStateSuccess<*> ->
                try {
                    bindSuccess(statusLayout, swipeToLoadLayout)
                    setData(listStatus, commonList.list as List<DATA>)
                } catch (e: Exception) {

                }
            is BaseListViewStateFailed ->
                bindFailed(statusLayout, swipeToLoadLayout, adapter)
        }
    }
}

/**
 * Same dispatch without an adapter: success passes listStatus and the list to renderList. The
 * failure branch passes no adapter, so showError always receives hasData false.
 */
inline fun <DATA> BaseListViewState.autoBindState(
    statusLayout: StatusLayout?,
    swipeToLoadLayout: SwipeToLoadLayout?,
    renderList: (ListStatus, List<DATA>) -> Unit
) {
    when (this) {
        is BaseListViewStateInProgress ->
            bindProgress(statusLayout, swipeToLoadLayout)
        is BaseListViewStateSuccess<*> ->
            try {
                bindSuccess(statusLayout, swipeToLoadLayout)
                renderList(listStatus, commonList.list as List<DATA>)
            } catch (e: Exception) {

            }
        is BaseListViewStateFailed ->
            bindFailed(statusLayout, swipeToLoadLayout)
    }
}

fun BaseListViewStateInProgress.bindProgress(
    statusLayout: StatusLayout?,
    swipeToLoadLayout: SwipeToLoadLayout?
) {
    (statusLayout ?: null)?.showLoading(listStatus)
    (swipeToLoadLayout ?: null)?.run {
        // 首次加载，禁止加载更多
        if (listStatus == ListStatus.INITIAL) {
            finishLoadMore()
            // A value already in the tag wins over the current flag, so a repeated initial load
            // keeps the first saved value rather than the false set just below.
            val isOriginalEnableLoadMore = (swipeToLoadLayout.getTag(R.id.is_enable_load_more) as? Boolean)
                ?: swipeToLoadLayout.enableLoadMore
            setTag(R.id.is_enable_load_more, isOriginalEnableLoadMore)
            // Load-more stays off until finish restores the tagged value after a load that reports
            // a next page.
            setEnableLoadMore(false)
        }
        showLoading(listStatus)
    }
}

fun <DATA> BaseListViewStateSuccess<out DATA>.bindSuccess(
    statusLayout: StatusLayout?,
    swipeToLoadLayout: SwipeToLoadLayout?
) {
    // The empty view appears only for an empty first page; an empty later page still shows
    // success.
    if (commonList.pageInfo.isFirstPage() and commonList.list.isEmpty()) {
        (statusLayout ?: null)?.showEmpty()
    } else {
        (statusLayout ?: null)?.showSuccess()
    }
    (swipeToLoadLayout ?: null)?.finish(commonList.pageInfo, listStatus)
}

/**
 * With the default null adapter, dataCount counts as 0.
 */
fun BaseListViewStateFailed.bindFailed(
    statusLayout: StatusLayout?,
    swipeToLoadLayout: SwipeToLoadLayout?,
    adapter: BaseAdapterDelegate<*>? = null
) {
    (statusLayout ?: null)?.showError(listStatus, msg ?: "", (adapter?.dataCount ?: 0) > 0)
    (swipeToLoadLayout ?: null)?.run {
        // 网络失败如果来自下拉加载动作，就不弹窗提示
        if (!isRefreshing && !isLoadingMore && statusLayout != null && !statusLayout.isError()) {
            // The toast appears only when neither indicator is running, statusLayout is non-null
            // and statusLayout is not already showing its error; a null statusLayout suppresses
            // it.
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
        (swipeToLoadLayout ?: null)?.finish(null, listStatus)
    }
}

/**
 * Only adapters that are BaseQuickAdapter instances are changed; any other delegate is left as it
 * is.
 */
fun <DATA> BaseAdapterDelegate<DATA>.setData(listStatus: ListStatus, data: List<out DATA>) {
    @Suppress("UNCHECKED_CAST")
    (this as? BaseQuickAdapter<DATA, *>)?.run {
        // INITIAL and REFRESH replace the list, and LOAD_MORE appends, so page 2 with 10 items
        // after 10 items gives 20.
        if (listStatus == ListStatus.INITIAL || listStatus == ListStatus.REFRESH) {
            setNewData(data as MutableList<DATA>?)
        } else {
            addData(data as Collection<Nothing>)
        }
        this.notifyDataSetChanged()
    }
}

/**
 * Only INITIAL shows the full loading view; refresh and load-more are left to the swipe layout's
 * indicators.
 */
fun StatusLayout.showLoading(listStatus: ListStatus) {
    if (listStatus == ListStatus.INITIAL) {
        showLoading()
    }
}

fun StatusLayout.showError(listStatus: ListStatus, hint: CharSequence = "", hasData: Boolean = false) {
    // With focusSuccess, the success view is kept whatever the status, and the error appears as a
    // toast.
    if (focusSuccess) {
        showSuccess()
        Toast.makeText(context, hint, Toast.LENGTH_SHORT).show()
    } else {
        // Errors outside INITIAL change nothing here; if data already exists, a toast is shown
        // instead of the error view.
        if (listStatus == ListStatus.INITIAL) {
            if (hasData) {
                Toast.makeText(context, hint, Toast.LENGTH_SHORT).show()
            } else {
                showError(hint)
            }
        }
    }
}
fun SwipeToLoadLayout.showLoading(listStatus: ListStatus) {
    // Each indicator starts only if it is not already running, and INITIAL starts neither.
    if (!isRefreshing && (listStatus == ListStatus.REFRESH)) {
        autoRefresh()
    } else if (!isLoadingMore && (listStatus == ListStatus.LOAD_MORE)) {
        autoLoadMore()
    }
}
/**
 * 加载结束
 * @param pageInfo 如果不能判断是否为最后一页数据就设置成null 顺便设置为false
 */
fun SwipeToLoadLayout.finish(pageInfo: PageInfo? = null, listStatus: ListStatus) {
    when (listStatus) {
        ListStatus.REFRESH, ListStatus.INITIAL -> {
            // The argument is pageInfo != null, so the null from bindFailed gives false and
            // bindSuccess gives true.
            finishRefresh(pageInfo != null)
            // A null pageInfo counts as having no next page, so after a failure the layout goes to
            // the no-more-data state.
            if (pageInfo?.hasNextPage() ?: false) {
                finishLoadMore()
                (getTag(R.id.is_enable_load_more) as? Boolean)?.run {
                    setEnableLoadMore(this)
                }
            } else {
                finishLoadMoreWithNoMoreData()
            }
        }
        ListStatus.LOAD_MORE -> {
            if (pageInfo?.hasNextPage() ?: false) {
                finishLoadMore()
                (getTag(R.id.is_enable_load_more) as? Boolean)?.run {
                    setEnableLoadMore(this)
                }
            } else {
                finishLoadMoreWithNoMoreData()
            }
        }
        else -> {
        }
    }
}
