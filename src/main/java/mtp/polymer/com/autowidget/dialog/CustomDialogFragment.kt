package mtp.polymer.com.autowidget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment

import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick

import org.jetbrains.anko._FrameLayout

class CustomDialogFragment : AppCompatDialogFragment() {
    companion object {
        fun createInstance(
                appCompatActivity: AppCompatActivity,
                createView: (_FrameLayout, CustomDialogFragment) -> View): CustomDialogFragment {
            return CustomDialogFragment().also {
                it.appCompatActivity = appCompatActivity
                it.createViewBlock = createView
            }
        }
    }

    /**
     * Set only by createInstance; an instance built any other way throws on show(). A fragment the
     * system recreates (e.g. on rotation) has neither this nor the view block.
     */
    private lateinit var appCompatActivity: AppCompatActivity
    private var createViewBlock: ((_FrameLayout, CustomDialogFragment) -> View)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No frame or title with a translucent theme, so the returned frame fills the window.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar)
        // A recreated fragment has lost its view block, so it closes instead of showing nothing.
        if (createViewBlock == null) dismiss()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return _FrameLayout(requireActivity()).also {
            // The block may add children to the frame; its return value is ignored and the frame
            // is the content view.
            createViewBlock?.invoke(it, this)

            it.onThrottleFirstClick {
                // Clicks reaching the frame itself dismiss only when the dialog is cancelable.
                if (isCancelable) dismiss()
            }
        }
    }

    fun show() {
        show(appCompatActivity.supportFragmentManager, javaClass.name)
    }
}
