/*
 * Displays one settlement record, passed in the intent as BusinessData, either for audit or
 * read-only. onCreate asks the view model for the record's details using its relatedid and
 * operateapplyid. It ties a loading dialog to the view model's loading status and builds a top bar
 * titled by the "type" extra. The body is handed to SettlementAuditLayout inside a status layout
 * that falls back to an empty view.
 */
package cn.taldevan.rma.view.base.home.business

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.BusinessData
import cn.taldevan.rma.protobuf.protoclasses.ErmcpMI1
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.BaseActivity
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.jetbrains.anko.button
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.json.JSONObject

/**
 * ClassName      : SettlementAuditActivity
 * Description    : 交收审核 / 交收详情
 */
class SettlementAuditActivity : BaseActivity<BusinessManagementViewModel>() {

    /**
     * Reading either lateinit field before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ramsk_edittext: EditText
    lateinit var statusLayout: StatusLayout

    /**
     * Created on first use, which is the bindTaskStatus call in onCreate, once the activity can
     * serve as its context.
     */
    private val dialog: Dialog by lazy { createLoadingDialog(this, "请求中...") }


    /**
     * Null when the extra is absent; only "1" selects the audit title.
     */
    internal val type by lazy { intent.getStringExtra("type") }

    /**
     * The cast throws if the "data" extra is missing or is not a BusinessData, so callers must
     * always supply it.
     */
    val data by lazy { intent.getParcelableExtra<Parcelable>("data") as BusinessData }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verticalLayout {

            // Null ids are replaced by empty strings, so the details request is issued even for
            // incomplete records.
            viewModel.queryBusinessDetails(data.relatedid ?: "", data.operateapplyid ?: "")

            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)

            // This margin is passed to SettlementAuditLayout for its own spacing.
            val margin3 = autoSize(47)
            background = resources.getDrawable(R.color.segtabment_bg_color)

            ankoView({ QMUITopBar(it) }, theme = 0) {
                // 标题栏底部分割线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    // Pins the one-unit divider to the bottom edge of the top bar.
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Full width, with a fixed scaled height of 120.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    // For example, type "1" gives "交收审核", while "2" or a missing extra gives
                    // "交收详情".
                    text = if (type == "1") "交收审核" else "交收详情"
                }
            }

            // The page (contract info, the registration under audit, and in audit mode the opinion
            // box with 审核拒绝 / 审核通过) is built by SettlementAuditLayout.
            val view = statusLayout(SettlementAuditLayout(margin3, this@SettlementAuditActivity), emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            })

            // Makes the status layout fill all the space left below the top bar.
            view.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)

        }

    }


    // 合约
    private fun getPerationContractInfo(): ErmcpMI1.ContractOperateApplyInfo {
        val requestObject = JSONObject()
        // Only operateApplyType is set, to 2; every other field keeps the protobuf builder's
        // default.
        val builder = ErmcpMI1.ContractOperateApplyInfo.newBuilder()
        builder.operateApplyType = 2
        return builder.build()
    }

}
