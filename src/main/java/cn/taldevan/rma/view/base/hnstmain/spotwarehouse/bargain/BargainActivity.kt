package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.bargain

import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrTradeBargainApplyData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.topBar
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.app.Constant
import cn.taldevan.rma.view.base.future.trade.itemView

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.dialog.createWarningDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 议价单：一个挂单收到的议价申请。
 * extras: "wrtradeorderid" 挂单ID，"haswr" 是否有仓单（"1"/"0"），"type" "1" 现货仓单 / "2" 预售仓单
 */
class BargainActivity : BaseActivity<BargainViewModel>() {

    val wrtradeorderid by lazy { intent.getStringExtra("wrtradeorderid") ?: "" }
    val haswr by lazy { intent.getStringExtra("haswr") ?: "" }
    val type by lazy { intent.getStringExtra("type") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The rows follow the titles: the data query starts once the table definition arrives.
        viewModel.specifyDealTitle(
            if (type == "1") Constant.table_mobile_hnst_yscd_yjd_he else Constant.table_mobile_hnst_yscd_yjd_me,
            wrtradeorderid, type, haswr
        )
        createLoadingDialog(this, "").bindTaskStatus(this, viewModel.loadingDialogStatus)
        confirmOn(viewModel.showCancelBargainDialog, "确定撤销此议价单吗？") { id, done -> viewModel.wrBargainBackReq(id, done) }
        confirmOn(viewModel.showSureBargainDialog, "确定同意成交吗？") { id, done -> viewModel.wrBargainNoAgreeReq(id, 2, done) }
        confirmOn(viewModel.showRefusedBargainDialog, "确定拒绝成交吗？") { id, done -> viewModel.wrBargainNoAgreeReq(id, 3, done) }

        verticalLayout {
            backgroundResource = R.color.main_hit_bg_color
            topBar {
                commonLeftButton()
                commonTitle { text = "议价单" }
            }
            //表头
            linearLayout {
                backgroundResource = R.color.white
                viewModel.wrTradeBargainApplyTitleList.bindOptional(context) { list ->
                    removeAllViews()
                    list?.forEach { cell(it.columntitle?.replace("\\n", "\n") ?: "", R.color.rma_hint_text_color_ccc) }
                }
            }.lparams(matchParent, autoSize(100))
            itemView()
            scrollView {
                verticalLayout {
                    viewModel.wrTradeBargainApplyDataList.bindOptional(context) { list ->
                        removeAllViews()
                        list?.forEach { row(it) }
                    }
                }
            }.lparams(matchParent, 0, 1f)
        }
    }

    private fun _LinearLayout.cell(value: String, color: Int) {
        textView {
            text = value
            gravity = Gravity.CENTER
            setTextSizeAuto(26)
            setTextColorInt(color)
        }.lparams(0, wrapContent, 1f)
    }

    /**
     * One application: its cells, and for one still waiting (applystatus "1") the three answers.
     */
    private fun _LinearLayout.row(data: WrTradeBargainApplyData) {
        verticalLayout {
            backgroundResource = R.color.white
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                data.rightData?.forEach { cell(it, R.color.rma_black_33) }
            }.lparams(matchParent, autoSize(110))
            linearLayout {
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
                visibility = if (data.applystatus == "1") View.VISIBLE else View.GONE
                action("撤销", viewModel.showCancelBargainDialog, data)
                action("同意", viewModel.showSureBargainDialog, data)
                action("拒绝", viewModel.showRefusedBargainDialog, data)
            }.lparams(matchParent, autoSize(100))
            itemView()
        }.lparams(matchParent, wrapContent)
    }

    private fun _LinearLayout.action(title: String, show: MutableLiveData<Boolean>, data: WrTradeBargainApplyData) {
        textView {
            text = title
            gravity = Gravity.CENTER
            setTextSizeAuto(29)
            setTextColorInt(R.color.white)
            backgroundResource = R.drawable.qhj_main_blue_bg
            onThrottleFirstClick {
                viewModel.selectCancelBargainData.postValue(data)
                show.postValue(true)
            }
        }.lparams(autoSize(160), autoSize(70)) { marginEnd = autoSize(24) }
    }

    /**
     * Asks before sending; after the request succeeds the applications are queried again.
     */
    private fun confirmOn(show: MutableLiveData<Boolean>, message: String, send: (Long, (Boolean) -> Unit) -> Unit) {
        show.bindOptional(this) { u ->
            if (u == true) {
                createWarningDialog {
                    setTitle("温馨提示")
                    setMessage(message)
                    addAction("取消") { dialog, _ ->
                        show.postValue(false)
                        dialog.dismiss()
                    }
                    addAction("确定") { dialog, _ ->
                        val id = viewModel.selectCancelBargainData.value?.wrbargainid?.toLongOrNull() ?: 0
                        send(id) { viewModel.queryWrTradeBargainApply(wrtradeorderid, type, haswr) }
                        show.postValue(false)
                        dialog.dismiss()
                    }
                }.show()
            }
        }
    }
}
