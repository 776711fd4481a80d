package cn.taldevan.rma.view.autoWidget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * A small menu that drops down under [anchor]: one row per item, an optional icon before the
 * text. Tapping a row closes the menu and runs the item's action.
 */
class ListPopWindow private constructor(private val anchor: View, private val menu: View) :
    PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    init {
        isOutsideTouchable = true
    }

    fun show() {
        showAsDropDown(anchor)
    }

    /**
     * One menu item. The three constructors are the three spellings the screens use: (icon,
     * content, action), (content, block) and (text, icon, onClick).
     */
    class IconParam(val icon: Drawable?, val content: String, val action: () -> Unit) {
        constructor(content: String, block: () -> Unit) : this(null, content, block)
        constructor(text: String, icon: Drawable? = null, onClick: () -> Unit) : this(icon, text, onClick)
    }

    /**
     * [backgroundColor] fills the menu, [textColor] ("#rrggbb") colors the items, and
     * [showDivider] draws a line between items.
     */
    class Builder(
        private val anchor: View,
        private val backgroundColor: Int,
        private val textColor: String,
        private val showDivider: Boolean
    ) {
        private val items = ArrayList<IconParam>()

        fun addMenuItem(item: IconParam): Builder {
            items.add(item)
            return this
        }

        fun build(): ListPopWindow {
            val context = anchor.context
            val menu = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(backgroundColor)
            }
            lateinit var window: ListPopWindow
            items.forEachIndexed { index, item ->
                if (showDivider && index > 0) {
                    menu.addView(View(context).apply { setBackgroundColor(Color.parseColor("#EEEEEE")) },
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(1)))
                }
                val row = LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(autoSize(30), 0, autoSize(40), 0)
                    setOnClickListener {
                        window.dismiss()
                        item.action()
                    }
                }
                item.icon?.let {
                    row.addView(ImageView(context).apply { setImageDrawable(it) },
                        LinearLayout.LayoutParams(autoSize(36), autoSize(36)).apply { marginEnd = autoSize(20) })
                }
                row.addView(TextView(context).apply {
                    text = item.content
                    textColorStr = textColor
                    textSizeAuto = 31
                })
                menu.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(90)))
            }
            window = ListPopWindow(anchor, menu)
            window.setBackgroundDrawable(ColorDrawable(backgroundColor))
            return window
        }
    }
}
