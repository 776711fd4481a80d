/*
 * Serves as a host for a picker request: it runs a callback once attached, then on a result for
 * request code 233 passes the chosen path strings to a second callback, clears both callbacks and
 * removes itself.
 */
package cn.taldevan.rma.view.autoWidget.photopicter

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

//使用此类在系统相册页面中获取图片
class HolderFragment : Fragment() {

    companion object {
        //碎片附加标识
        const val TAG_PICKER_FRAGMENT = "TAG_PICKER_FRAGMENT"
    }

    //碎片依附
    var onAttachAction: (() -> Unit)? = null

    //相册图片选择
    var onPickerAction: ((List<String>) -> Unit)? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        onAttachAction?.invoke()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //相册选择请求码
        if (requestCode == 233) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing intent or extra gives an empty list, so the callback still fires.
                val result = data?.getStringArrayListExtra("SELECTED_PHOTOS") ?: listOf()
                onPickerAction?.invoke(result)
            }
            // This runs for any result code under 233, including cancellation, so one pick ends
            // the fragment.
            onAttachAction = null
            onPickerAction = null
            activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
        }
    }

}
