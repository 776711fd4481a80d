/*
 * Shows the user's receipt information records as a pull-to-refresh list under a custom top bar,
 * with a status layout that switches between an empty message and the list. The view model's
 * queryWrUserReceiptInfo is called on create, on every resume, on retry and on pull-to-refresh.
 * Results come back through receiptInfoDataList, whose observer ends any running refresh and
 * either shows the empty view or loads the adapter. The menu button opens
 * AddInvoiceInformationActivity with a blank record, and the loading dialog follows the view
 * model's loadingDialogStatus.
 */
package cn.taldevan.rma.view.base.main.invoice

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrUserReceiptInfoData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonMenuButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.BaseActivity
import com.blankj.utilcode.util.ActivityUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class InvoiceInformationActivity : BaseActivity<InvoiceInformationViewModel>() {

    /**
     * Set while onCreate builds the layout, before the list observer is registered, so the
     * observer can read it without hitting an uninitialized lateinit.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout
    private lateinit var statusLayout: StatusLayout

    /**
     * The factory ignores both of its arguments and gives every row holder this activity and the
     * shared view model.
     */
    private val spotMarketPriceAdapter = BaseAdapter<WrUserReceiptInfoData, InvoiceInformationViewHolder>({ _, _ ->
        InvoiceInformationViewHolder(this, viewModel)
    })

    /**
     * Built lazily, on first use, which is the bindTaskStatus call in onCreate.
     */
    private val dialog: Dialog by lazy {
        createLoadingDialog(
            this,
            "请求中..."
        )
    }

    /**
     * Reloads on every return to this screen, so records added in AddInvoiceInformationActivity
     * show up; on first launch this runs after the query made in onCreate, so two requests are
     * sent.
     */
    override fun onResume() {
        super.onResume()
        viewModel.queryWrUserReceiptInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            background = resources.getDrawable(R.color.segtabment_bg_color)
            // Shows or hides the loading dialog as the view model's loadingDialogStatus changes,
            // tied to this context's lifecycle.
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            viewModel.queryWrUserReceiptInfo()

            ankoView({ QMUITopBar(it) }, 0) {
                // divider line along the bottom edge of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Fixes the bar height at autoSize(120), replacing any earlier layout params.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)

                commonLeftButton()
                commonTitle {
                    text = "发票信息"
                }
                commonMenuButton(R.mipmap.add_new) {
                    val intent = Intent()
                    // Passes type "1" together with an empty WrUserReceiptInfoData as the data for
                    // the add screen.
                    intent.putExtra("type", "1")
                    intent.putExtra("data", WrUserReceiptInfoData())
                    intent.setClass(this@ankoView.context, AddInvoiceInformationActivity::class.java)
                    ActivityUtils.startActivity(intent)
                }
            }

            statusLayout({
                this@InvoiceInformationActivity.statusLayout = this
                // Retry from the status layout runs the same query as the other triggers.
                retryAction = {
                    viewModel.queryWrUserReceiptInfo()
                }

                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    this@InvoiceInformationActivity.swipeToLayout = this
                    setEnableRefresh(true)
                    // Load-more is off because each query delivers the whole list at once; only
                    // pull-to-refresh is active.
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.queryWrUserReceiptInfo()
                    }

                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = spotMarketPriceAdapter

                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)


            // A null list makes the first condition false and so falls to the else branch, where
            // it is passed to setList unchanged.
            viewModel.receiptInfoDataList.bindOptional(context) {
                when {
                    it?.isEmpty() == true || it?.size == 0 -> {
                        // Each branch stops the spinner only when a pull-to-refresh is running;
                        // loads from onCreate, onResume or retry skip this.
                        if (this@InvoiceInformationActivity.swipeToLayout.isRefreshing) {
                            this@InvoiceInformationActivity.swipeToLayout.finishRefresh()
                        }
                        statusLayout.showEmpty()
                    }
                    else -> {
                        if (this@InvoiceInformationActivity.swipeToLayout.isRefreshing) {
                            this@InvoiceInformationActivity.swipeToLayout.finishRefresh()
                        }
                        // Switches away from the empty or error view before the adapter gets the
                        // new rows.
                        statusLayout.showSuccess()
                        spotMarketPriceAdapter.setList(it)
                    }
                }

            }
        }
    }
}
