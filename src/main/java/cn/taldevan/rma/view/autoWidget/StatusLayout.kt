package cn.taldevan.rma.view.autoWidget

import android.content.Context
import android.view.View
import android.widget.FrameLayout

typealias RetryAction = (() -> Unit)?

class StatusLayout(context: Context) : FrameLayout(context) {

    // The three status views must be assigned before any show or retry call, or the lateinit
    // access throws.
    lateinit var loadingView: LoadingStatusView
    lateinit var errorView: ErrorStatusView
    lateinit var emptyView: ErrorStatusView
    //内容区展示了，就不展示状态区，默认未设置 focusSuccess 的状态下，加载 失败 空 状态显示要把内容区置空
    var contentView: View? = null
    //为true, 无论是否成功调用了showSuccess();如果显示错误或空，也可以都显示contentView
    var focusSuccess: Boolean = false
    //为true, 无论是否成功调用了showSuccess(), 如果显示空，也可以都显示contentView
    var focusNotEmpty: Boolean = false
    //为true, 无论是否成功调用了showSuccess(), 如果显示错误，也可以都显示contentView
    var focusNotError: Boolean = false

    // False whenever contentView is null, even after showSuccess().
    fun isSuccess() = contentView?.visibility == View.VISIBLE

    fun isLoading() = (loadingView as? View)?.visibility == View.VISIBLE

    fun isError() = (errorView as? View)?.visibility == View.VISIBLE

    fun isEmpty() = (emptyView as? View)?.visibility == View.VISIBLE

    // One action is shared by the error and empty views.
    fun setRetryAction(retryAction: () -> Unit) {
        errorView.retryAction = retryAction
        emptyView.retryAction = retryAction
    }

    // The same action written as `retryAction = { }`.
    var retryAction: RetryAction
        get() = errorView.retryAction
        @JvmName("assignRetryAction") set(value) {
            errorView.retryAction = value
            emptyView.retryAction = value
        }

    // With focusSuccess or focusNotEmpty set, an empty result shows the content instead.
    fun showEmpty() {
        if (focusSuccess || focusNotEmpty) {
            showSuccess()
            return
        }
        loadingView.stopLoading()
        loadingView.hide()
        errorView.hide()
        emptyView.show()
        // Undoes the GONE that showSuccess() sets when there is no contentView.
        visibility = View.VISIBLE
        //内容区展示了，就不展示状态区
        contentView?.visibility = View.GONE
    }

    fun showError(hint:CharSequence = "") {
        if (focusSuccess || focusNotError) {
            showSuccess()
            return
        }
        loadingView.stopLoading()
        loadingView.hide()
        errorView.setErrorHint(hint)
        errorView.show()
        emptyView.hide()
        visibility = View.VISIBLE
        //内容区展示了，就不展示状态区
        contentView?.visibility = View.GONE
    }

    // There is no focus check here, so loading always hides the content.
    fun showLoading(hint:CharSequence = "") {
        loadingView.setLoadingText(hint)
        loadingView.show()
        errorView.hide()
        emptyView.hide()
        visibility = View.VISIBLE
        //内容区展示了，就不展示状态区
        contentView?.visibility = View.GONE
    }

    fun showSuccess() {
        loadingView.hide()
        errorView.hide()
        emptyView.hide()
        //如果设置了 contentView 就设置可见
        if (contentView != null) {
            contentView?.visibility = View.VISIBLE
        } else {
            //否则状态区都不可见
            visibility = View.GONE
        }
    }
}
