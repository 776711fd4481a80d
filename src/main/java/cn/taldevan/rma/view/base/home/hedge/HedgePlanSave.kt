package cn.taldevan.rma.view.base.home.hedge

import com.blankj.utilcode.util.ToastUtils

/**
 * What a plan request of AddHedgePlanActivity asks for: Save keeps a draft (operate type 1),
 * Submit sends the plan to audit (2), as OrderHedgeSaveClick and OrderHedgeSubmitClick send them.
 */
enum class PbRequest(val operateType: Int) {
    Save(1),
    Submit(2)
}

/**
 * The toast texts of the plan screen's save and submit.
 */
object RmaConfig {
    const val MODIFY_SUCCESS = "保存成功"
    const val MODIFY_FAILED = "保存失败"
    const val COMMIT_SUCCESS = "提交成功"
    const val COMMIT_FAILED = "提交失败"
}

/**
 * The answer to applysaveOrUpdateHedgePlan: success, or failure with the server's message.
 */
class HedgePlanResult(val success: Boolean, val message: String? = null) {

    /**
     * Toasts the success or the failure text (with the server's message) and runs the matching
     * block.
     */
    fun toast(successText: String, failedText: String, afterSuccess: () -> Unit = {}, afterFailure: () -> Unit = {}) {
        if (success) {
            ToastUtils.showShort(successText)
            afterSuccess()
        } else {
            ToastUtils.showShort(if (message.isNullOrEmpty()) failedText else "$failedText：$message")
            afterFailure()
        }
    }
}
