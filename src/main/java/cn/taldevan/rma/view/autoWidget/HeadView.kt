/*
 * Title bar that inflates head_view into itself, sets its title and two icon buttons from XML
 * attributes, and forwards clicks to listeners set later. Construction inflates first and then
 * attaches click handlers, because the handlers need the inflated children. Every setter looks its
 * child up again by id, so nothing is cached between calls.
 */
package cn.taldevan.rma.view.autoWidget

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import cn.taldevan.rma.R
import org.jetbrains.anko.view

/**
 * 头部导航栏
 */
class HeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var leftListener: View.OnClickListener? = null
    private var rightListener: View.OnClickListener? = null

    init {
        // The attributes are read in initViews and recycled right after both init steps finish.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.HeadView)
        // This must run before initListeners: before inflation, findViewById returns null and the
        // ?. calls would silently attach no handlers.
        initViews(typeArray)
        initListeners()
        typeArray.recycle()
    }

    private fun initListeners() {
        //左侧按钮：关闭所在页面，再回调外部监听
        findViewById<ImageView>(R.id.id_left)?.setOnClickListener {
                val owner: Any? = context
                if (owner != null) {
                    if (owner is Activity) {
                        owner.finish()
                    } else if (owner is Fragment) {
                        owner.activity?.finish()
                    }
                }
                // The external listener runs after finish() and gets null instead of the clicked
                // view, so it must not rely on its argument.
                leftListener?.onClick(null)
        }

        findViewById<ImageView>(R.id.id_right)?.setOnClickListener {
                // As on the left, the listener receives null rather than the view.
                rightListener?.onClick(null)
        }
    }



    private fun initViews(typedArray: TypedArray) {
        // Passing this as the root attaches the layout's children directly to this
        // ConstraintLayout.
        View.inflate(context, R.layout.head_view,this)

        //标题的设置
        val title = typedArray.getString(4)

        // A missing or empty title falls back to R.string.str_title.
        if ("" != title && null != title) {
            findViewById<TextView>(R.id.id_title)?.text = title
        } else {
            findViewById<TextView>(R.id.id_title)?.text = resources.getString(R.string.str_title)
        }

        //左侧按钮的设置
        val isShowLeftView = typedArray.getBoolean(2, true)
        // The left button is visible unless the attribute says false, while the right one defaults
        // to hidden.
        findViewById<ImageView>(R.id.id_left)?.visibility = if (isShowLeftView) View.VISIBLE else View.GONE
        //左侧按钮图标
        val leftId = typedArray.getResourceId(0, 0)
        // A resource id of 0 means none was given, so the drawable from the layout stays.
        if (0 != leftId) {
            findViewById<ImageView>(R.id.id_left)?.setImageDrawable(resources.getDrawable(leftId, context.theme))
        }

        //右侧按钮设置
        val isShowRightView  = typedArray.getBoolean(3, false)
        findViewById<ImageView>(R.id.id_right)?.visibility = if (isShowRightView) View.VISIBLE else View.GONE

        //右侧按钮图标
        val rightId = typedArray.getResourceId(1, 0)
        if (0 != rightId) {
            findViewById<ImageView>(R.id.id_right)?.setImageDrawable(resources.getDrawable(rightId, context.theme))

        }

    }

    /**
     * The listener is read at click time, so it can be set at any point after construction.
     * Passing null removes only the extra callback, and the left click still finishes the
     * Activity.
     */
    fun setLeftListener(leftListener: View.OnClickListener?) {
        this.leftListener = leftListener
    }

    fun setRightListener(rightListener: View.OnClickListener?) {
        this.rightListener = rightListener
    }

   fun setTitle(titleId :Int) {
        val title = resources.getString(titleId)
        setTitle(title)
    }

    fun setTitle(titleString:String) {
        findViewById<TextView>(R.id.id_title)?.text = titleString
    }
    /**
     * Returns null only if the inflated layout has no id_title.
     */
    fun getTitle():CharSequence?{
        return findViewById<TextView>(R.id.id_title)?.text
    }

    fun  setLeftView(leftId:Int) {
        findViewById<ImageView>(R.id.id_left)?.setImageDrawable(resources.getDrawable(leftId, context.theme))
    }

    fun  setRightView(rightId:Int) {
        findViewById<ImageView>(R.id.id_right)?.setImageDrawable(resources.getDrawable(rightId, context.theme))
    }

    /**
     * Each call adds another view to id_title_view without removing earlier ones, so repeated
     * calls stack them.
     */
    fun setTitleView(view: View){
        findViewById<TextView>(R.id.id_title)?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.id_title_view)?.visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.id_title_view)?.addView(view)
    }

}
