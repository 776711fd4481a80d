/*
 * Swaps the eye icon to match an observed Boolean: the open-eye image shows only for true, and
 * both false and null show the closed eye.
 */
package cn.taldevan.rma.view.base.hnstmain

import android.widget.ImageView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import org.jetbrains.anko.imageResource

class EyeIconUpdate(private val imageView: ImageView): (Observer<Boolean>,Boolean?)->Unit{

    override fun invoke(p1: Observer<Boolean>, p2: Boolean?) {
        imageView.imageResource = if(p2 == true) R.mipmap.yrdz_open_eye else R.mipmap.yrdz_close_eye
    }
}
