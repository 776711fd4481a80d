package cn.taldevan.rma.view.base.main.withdrawmanagement.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

/**
 * Pager of cards: one page per entry of list, each inflated from layoutId and filled by bindView.
 */
abstract class CardViewAdapter<T>(private val context: Context, private val layoutId: Int, private val list: List<T>?) : PagerAdapter() {

    abstract fun bindView(view: View, data: T?)

    override fun getCount(): Int = list?.size ?: 0

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(layoutId, container, false)
        bindView(view, list?.getOrNull(position))
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
