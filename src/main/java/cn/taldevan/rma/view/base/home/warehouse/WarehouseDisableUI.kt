/*
 * Builds a screen that lists warehouse records for the query argument "2": a fixed four-column
 * header, a divider line, and a status layout wrapping a pull-to-refresh list. Loading is
 * requested at construction, on retry, on pull-down and through reFresh, each time by calling
 * viewModel.queryWarehouseInfo with that same argument. Results arrive through
 * viewModel.stopWarehouseInfo. Its observer ends any running refresh, then shows either the empty
 * view or the list fed to unSubmitAdapter. That observer relies on statusLayout and swipeToLayout,
 * which are assigned inside the builder blocks.
 */
package cn.taldevan.rma.view.base.home.warehouse

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WarehouseInfoData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class WarehouseDisableUI(
	private val activity: AppCompatActivity,
	private val viewModel: WarehouseInformationViewModel) {

	/**
	 * The holder factory ignores both of its arguments, so every row holder gets the same
	 * activity, viewModel and "2".
	 */
	private val unSubmitAdapter = BaseAdapter<WarehouseInfoData, WarehouseInformationViewHolder> { _, _ ->
		WarehouseInformationViewHolder(activity, viewModel, "2")
	}

	/**
	 * Kotlin runs initializers in declaration order, so this query is issued after the adapter
	 * exists but before root and its observer are built.
	 */
	init {
		viewModel.queryWarehouseInfo("2")
	}

	private lateinit var statusLayout: StatusLayout
	private lateinit var swipeToLayout: SwipeToLoadLayout

	val root = _FrameLayout(activity).apply {
		verticalLayout {
			// title
			linearLayout {
				// The header cells are 200, 200, 350 and 150 autoSize units wide, 900 in total,
				// and each is 90 units tall to match the row.
				linearLayout {
					gravity = Gravity.CENTER

					textView("仓库简称") {
						// The size expression evaluates to 29.
						setTextSizeAuto(12 + 17)
						setTextColorInt(R.color.rma_hint_title_text_color)
					}.lparams(wrapContent, wrapContent)

				}.lparams(200.autoSize(), 90.autoSize())
				linearLayout {
					gravity = Gravity.CENTER

					textView("仓库类型") {
						setTextSizeAuto(12 + 17)
						setTextColorInt(R.color.rma_hint_title_text_color)
					}.lparams(wrapContent, wrapContent)
				}.lparams(200.autoSize(), 90.autoSize())

				linearLayout {
					gravity = Gravity.CENTER

					textView("仓库名称") {
						setTextSizeAuto(12 + 17)
						setTextColorInt(R.color.rma_hint_title_text_color)
					}.lparams(wrapContent, wrapContent)

				}.lparams(350.autoSize(), 90.autoSize())

				linearLayout {
					gravity = Gravity.CENTER

					textView("状态") {
						setTextSizeAuto(12 + 17)
						setTextColorInt(R.color.rma_hint_title_text_color)
					}.lparams(wrapContent, wrapContent)
				}.lparams(150.autoSize(), 90.autoSize())

			}.lparams(matchParent, 90.autoSize())
			// A one-unit line separates the header from the list below.
			view {
				background = resources.getDrawable(R.color.line_hint_color)
			}.lparams(matchParent, 1.autoSize())

			// The emptyView argument makes showEmpty display the now_no_data view built by
			// EmptyStatusLayoutFactory.
			val insertRevokeLayout = statusLayout(content = {
				statusLayout = this

				this.setRetryAction {
					viewModel.queryWarehouseInfo("2")
				}

				ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
					swipeToLayout = this
					setEnableRefresh(true)
					// With load-more turned off, pull-down refresh is the only gesture that
					// reloads the list.
					setEnableLoadMore(false)
					setOnRefreshListener {
						viewModel.queryWarehouseInfo("2")
					}
					setEnableScrollContentWhenLoaded(false)
					setEnableLoadMoreWhenContentNotFull(false)

					ankoView({ RecyclerView(it) }, theme = 0) {
						layoutManager = LinearLayoutManager(context)
						itemAnimator = NoAlphaItemAnimator()
						background = resources.getDrawable(R.color.white)
						adapter = unSubmitAdapter
					}.lparams(matchParent, matchParent)
				}
			}, emptyView = EmptyStatusLayoutFactory)

			insertRevokeLayout.lparams(matchParent, matchParent)

			viewModel.stopWarehouseInfo.bindOptional(context) { it ->
				if ((it != null && it.isEmpty()) || (it != null && it.size == 0)) {
					// The refresh is finished only when one is running, so results from init,
					// retry or reFresh leave the indicator untouched.
					if (swipeToLayout.isRefreshing)
						swipeToLayout.finishRefresh()
					statusLayout.showEmpty()
				} else {
					if (swipeToLayout.isRefreshing)
						swipeToLayout.finishRefresh()

					statusLayout.showSuccess()
					unSubmitAdapter.setNewData(it)
				}
			}
		}
	}

	/**
	 * Lets callers reload with the same argument; the result reaches the screen only through the
	 * stopWarehouseInfo observer.
	 */
	fun reFresh() {
		viewModel.queryWarehouseInfo("2")
	}
}
