/*
 * Compound row view that inflates R.layout.detail_item into itself and shows a title, a value and
 * an optional divider line. The constructor reads four DetailItem attributes, fills both text
 * views, applies fixed text styles and sets the value's left padding. The public setters change
 * text, style, padding or line visibility on the same child views at runtime. Those views are
 * resolved lazily and must not be touched before initViews has inflated the layout.
 */
package cn.taldevan.rma.view.autoWidget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.taldevan.rma.R

class DetailItem @JvmOverloads constructor(context: Context,
                                           attrs: AttributeSet? = null,
                                           defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    // The three views of R.layout.detail_item, looked up once after initViews has inflated it.
    private val id_title: TextView by lazy { findViewById<TextView>(R.id.id_title)!! }
    private val id_value: TextView by lazy { findViewById<TextView>(R.id.id_value)!! }
    private val id_line: View by lazy { findViewById<View>(R.id.id_line)!! }

    private var leftText = ""
    private var rightText = ""
    private var showLine = false
    private var rightTextPadding = 0

    /**
     * The TypedArray is recycled only after initViews has read every value from it, because it
     * cannot be read after recycle.
     */
    init {
        val attributeSet = context.obtainStyledAttributes(attrs, R.styleable.DetailItem)

        initViews(attributeSet)

        attributeSet.recycle()
    }

    private fun initViews(typedArray: TypedArray) {
        View.inflate(context, R.layout.detail_item, this)

        // Attributes are read by index within R.styleable.DetailItem. A missing string attribute
        // comes back null, and toString turns it into "null", which the checks below map to an
        // empty text.
        leftText = typedArray.getString(0).toString()
        rightText = typedArray.getString(2).toString()
        // Falls back to 200 pixels when the attribute is absent.
        rightTextPadding = typedArray.getLayoutDimension(1, 200)
        showLine = typedArray.getBoolean(3, false)

        showLine(showLine)

        if ("null" == leftText) {
            id_title?.text = ""
        } else {
            id_title?.text = leftText
        }
        if ("null" == rightText) {
            id_value?.text = ""
        } else {
            id_value?.text = rightText
        }
        // Applied after the texts are set, these fixed styles replace any text appearance given in
        // the layout.
        id_title?.setTextAppearance(R.style.CostTitleTextStyle)
        id_value?.setTextAppearance(R.style.CostValueTextStyle)
        // Only the left padding changes; the other three sides keep their current values.
        id_value?.setPadding(rightTextPadding, id_value.paddingTop, id_value.paddingRight, id_value.paddingBottom)
    }


    /**
     * 设置右侧文字内容
     */
    fun setRightText(rightText: String?) {
        id_value?.text = rightText
    }

    /**
     * 设置左侧文字内容
     */
    fun setLeftText(leftText: String?) {
        id_title?.text = leftText
    }

    /**
     * 设置右侧文字的PaddingLeft
     */
    fun setRightValuePadding(leftPadding: Int) {
        id_value?.setPadding(leftPadding, id_value.paddingTop, id_value.paddingRight, id_value.paddingBottom)
    }

    /**
     * 设置左侧文字的PaddingLeft
     */
    fun setLeftValuePadding(leftValuePadding: Int) {
        id_title?.setPadding(leftValuePadding, id_title.paddingTop, id_title.paddingRight, id_title.paddingBottom)
    }


    fun showLine(show: Boolean) {
        if (show) {
            id_line ?: return
            id_line.visibility = View.VISIBLE
        } else {
            id_line ?: return
            id_line.visibility = View.GONE
        }
    }

    fun setLeftStyle(style: Int) {
        id_title?.setTextAppearance(style)
    }

    fun setRightStyle(style: Int) {
        id_value?.setTextAppearance(style)
    }

    /**
     * Each padding setter replaces one side of this row and passes the current values of the other
     * three; a null leftPadding throws at the !!.
     */
    fun setPaddingLeft(leftPadding: Int?) {
        setPadding(leftPadding!!, paddingTop, paddingRight, paddingBottom)
    }

    fun setPaddingTop(topPadding: Int) {
        setPadding(paddingLeft, topPadding, paddingRight, paddingBottom)
    }

    fun setPaddingRight(rightPadding: Int) {
        setPadding(paddingLeft, paddingTop, rightPadding, paddingBottom)
    }

    fun setPaddingBottom(bottomPadding: Int) {
        setPadding(paddingLeft, paddingTop, paddingRight, bottomPadding)
    }

}
