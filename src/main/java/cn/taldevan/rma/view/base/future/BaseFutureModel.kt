/*
 * Configures a QMUITabSegment and returns its tab builder, in two variants that differ only in the
 * selected-tab drawable. Each method sets the indicator, scroll spacing, padding and mode on the
 * segment, then converts the sp text size to pixels for the builder. When idTab is null, every
 * step is skipped through safe calls and null is returned.
 */
package cn.taldevan.rma.view.base.future

import android.content.Context
import android.graphics.drawable.ColorDrawable

import cn.taldevan.rma.R
import cn.taldevan.rma.view.base.BaseViewModel

import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

class BaseFutureModel : BaseViewModel() {

    /**
     * QMUITabSegment基础配置
     */
    fun qmuiTabSegmentConfig(idTab: QMUITabSegment?, textSize : Int, context: Context?): QMUITabBuilder? {

        idTab?.setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true))
        //滑动间隔
        val itemSpaceSpec = QMUIDisplayHelper.dp2px(context, 10)
        // One 10dp value sets the scroll spacing, the left and right padding and right; at a
        // density of 3 that is 30 px.
        idTab?.setItemSpaceInScrollMode(itemSpaceSpec)
        //容器padding
        idTab?.setPadding(itemSpaceSpec, 0, itemSpaceSpec, 0)
        //模式
        idTab?.mode = 1
        //间隔
        idTab?.right = itemSpaceSpec

        val tabFontSize = QMUIDisplayHelper.sp2px(context, textSize)
        //Tab
        return idTab?.tabBuilder()?.apply {
            // The builder is returned unbuilt, so tabs made from it later get a blank
            // ColorDrawable as the selected drawable and the same size for normal and selected
            // text.
            skinChangeWithTintColor(false)
                ?.setSelectedDrawable(ColorDrawable())
                ?.setSelectedDrawable(ColorDrawable())
                ?.setTextSize(tabFontSize, tabFontSize)
                ?.setDynamicChangeIconColor(false)
        }


    }

    /**
     * QMUITabSegment配置 背景颜色
     */
    fun qmuiBlueBgTabSegmentConfig(idTab: QMUITabSegment?, textSize : Int, context: Context?): QMUITabBuilder? {

        idTab?.setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true))
        //滑动间隔
        val itemSpaceSpec = QMUIDisplayHelper.dp2px(context, 10)
        idTab?.setItemSpaceInScrollMode(itemSpaceSpec)
        //容器padding
        idTab?.setPadding(itemSpaceSpec , 0, itemSpaceSpec, 0)
        //模式
        idTab?.mode = 1
        //间隔
        idTab?.right = itemSpaceSpec


        val tabFontSize = QMUIDisplayHelper.sp2px(context, textSize)
        //Tab
        return idTab?.tabBuilder()?.apply {
            // This matches the base variant, except that the selected drawable is loaded from
            // R.color.white; a null context gives a null drawable.
            skinChangeWithTintColor(false)
                ?.setSelectedDrawable(context?.resources?.getDrawable(R.color.white))
                ?.setSelectedDrawable(context?.resources?.getDrawable(R.color.white))
                ?.setTextSize(tabFontSize, tabFontSize)
                ?.setDynamicChangeIconColor(false)
        }


    }

}
