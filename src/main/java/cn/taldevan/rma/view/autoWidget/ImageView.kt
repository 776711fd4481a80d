package cn.taldevan.rma.view.autoWidget

import android.app.Activity
import android.content.ContextWrapper
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

fun <IMAGE : ImageView> IMAGE?.showImage(imageUrl: String?, block: (RequestOptions.() -> RequestOptions)? = null) {
    // Nothing loads when the view is null or its context isn't backed by a live Activity. Glide rejects
    // loads for a destroyed Activity.
    if (!isEnableToLoad(this)) return
    val options = RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
    (this as ImageView).loadImage(imageUrl, block?.invoke(options) ?: options)
}

fun <IMAGE : ImageView> IMAGE?.showRoundImage(imageUrl: String?, block: (RequestOptions.() -> RequestOptions)? = null) {
    if (!isEnableToLoad(this)) return
    val options = RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).circleCrop()
    (this as ImageView).loadImage(imageUrl, block?.invoke(options) ?: options)
}

fun <IMAGE : ImageView> IMAGE.showImage(imageResource: Int, block: (RequestOptions.() -> RequestOptions)? = null) {
    if (!isEnableToLoad(this)) return
    val options = RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
    Glide.with(this.context)
            .load(imageResource)
            .apply(block?.invoke(options) ?: options)
            .into(this)
}


fun <IMAGE : ImageView> IMAGE.loadImage(imageUrl: String?, requestOptions: RequestOptions) {

    Glide.with(this.context)
            .load(imageUrl)
            .apply(requestOptions)
            .into(this)
}

fun <IMAGE : ImageView> isEnableToLoad(view: IMAGE?): Boolean {
    // Theme wrappers (a themed view, a dialog) are unwrapped down to their Activity. A context
    // with no Activity beneath it returns false, so the image is never loaded.
    return view != null && generateSequence(view.context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity }.run {
        this is Activity && !this.isDestroyed
    }
}
