/*
 * Sets an ImageView's arrow icon from a Boolean. It is a function object that takes an observer
 * and the new value.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.business

import android.widget.ImageView

import androidx.lifecycle.Observer

import cn.taldevan.rma.R

import org.jetbrains.anko.imageResource

/**
 *收、展 图标
 */
internal class ArrowImageUpdater(private val imageView: ImageView) : (Observer<Boolean>, Boolean?) -> Unit {
    override fun invoke(observer: Observer<Boolean>, b: Boolean?) {
        // Only an explicit true shows the down icon. False and null both fall through to the up
        // icon.
        if (b == true) {
            imageView.imageResource = R.mipmap.yrdz_down_icon
        } else {
            imageView.imageResource = R.mipmap.yrdz_up_icon
        }
    }
}
