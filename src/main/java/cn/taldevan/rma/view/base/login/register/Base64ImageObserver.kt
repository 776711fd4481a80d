/*
 * Decodes a Base64 string into bytes, builds a bitmap from them with BitmapFactory and shows it in
 * the given ImageView, taking an observer plus the observed value.
 */
package cn.taldevan.rma.view.base.login.register

import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.EncodeUtils

class Base64ImageObserver(
    private val imageView: ImageView
) : (Observer<String>, String?) -> Unit {

    override fun invoke(p1: Observer<String>, imageData: String?) {
        imageView.setImageBitmap(
            BitmapFactory.decodeByteArray(
                EncodeUtils.base64Decode(imageData),
                0,
                EncodeUtils.base64Decode(imageData).size
            )
        )
    }
}
