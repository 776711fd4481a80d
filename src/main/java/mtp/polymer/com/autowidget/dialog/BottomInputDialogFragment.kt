/*
 * Builds a bottom-sheet input dialog whose title, hint, action label and input type travel in its
 * arguments Bundle, while the host activity is kept on the instance. Create it through
 * createInstance so that show() can find a fragment manager. The lazy fields read the arguments on
 * first use. onCreateDialog makes the window resize for the keyboard and shows or hides the soft
 * keyboard as the dialog opens and closes. onCreateView supplies a translucent frame as the
 * content.
 */
package mtp.polymer.com.autowidget.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.KeyboardUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundColor

class BottomInputDialogFragment : BottomSheetDialogFragment() {
    companion object {
        fun createInstance(
                appCompatActivity: AppCompatActivity,
                titleStr: String,
                hintStr: String,
                inputType: Int = InputType.TYPE_TEXT_VARIATION_PASSWORD,
                actionStr: String = "下一步"): BottomInputDialogFragment {
            return BottomInputDialogFragment().also {
                // The activity is not put in the Bundle, so a fragment the system recreates has
                // this as null and falls back to activity.
                it.appCompatActivity = appCompatActivity
                it.arguments = Bundle().also { bundle ->
                    bundle.putString("title", titleStr)
                    bundle.putString("hint", hintStr)
                    bundle.putString("actionStr", actionStr)
                    bundle.putInt("inputType", inputType)
                }
            }
        }
    }

    private var appCompatActivity: AppCompatActivity? = null
    private lateinit var etInput: EditText
    /**
     * Each string is read once from arguments, and a missing key or absent Bundle yields an empty
     * string.
     */
    private val titleStr: String by lazy { arguments?.getString("title") ?: "" }
    private val hintStr: String by lazy { arguments?.getString("hint") ?: "" }
    private val actionStr: String by lazy { arguments?.getString("actionStr") ?: "" }
    /**
     * Falls back to the password variation both when the key is missing and when arguments itself
     * is null.
     */
    private val inputType: Int by lazy { arguments?.getInt("inputType", InputType.TYPE_TEXT_VARIATION_PASSWORD) ?: InputType.TYPE_TEXT_VARIATION_PASSWORD }
    var onInputBlock: ((CharSequence) -> Unit)? = null

    fun show() {
        (appCompatActivity ?: activity)?.let {
            // Does nothing when neither the stored activity nor a host activity exists.
            show(it.supportFragmentManager, javaClass.name)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also { dialog ->
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            dialog.setOnShowListener {
                // The isInitialized check keeps this listener from throwing when etInput was never
                // assigned.
                if (::etInput.isInitialized) KeyboardUtils.showSoftInput(etInput)
            }
            dialog.setOnDismissListener {
                if (::etInput.isInitialized) KeyboardUtils.hideSoftInput(etInput)
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        when (inputType) {
            InputType.TYPE_NUMBER_VARIATION_PASSWORD,
            InputType.TYPE_TEXT_VARIATION_PASSWORD,
            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD -> Unit
            else -> Unit
        }
        // The !! throws if neither activity is available; "#66000000" is an ARGB colour, black
        // with partial alpha.
        return _FrameLayout((appCompatActivity ?: activity)!!).apply {
            backgroundColor = Color.parseColor("#66000000")
        }
    }
}
