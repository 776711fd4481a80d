package cn.taldevan.rma.view.autoWidget

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import cn.taldevan.rma.R
import com.qmuiteam.qmui.widget.QMUILoadingView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * 普通加载
 * @receiver ViewManager
 * @param content [@kotlin.ExtensionFunctionType] Function1<StatusLayout, View>?
 * @param loadingBlock [@kotlin.ExtensionFunctionType] Function1<StatusLayout, LoadingStatusView>?
 * @param errorBlock [@kotlin.ExtensionFunctionType] Function1<StatusLayout, ErrorStatusView>?
 * @param emptyView [@kotlin.ExtensionFunctionType] Function1<StatusLayout, ErrorStatusView>?
 * @param contentViewSize IntArray
 * @param statusViewSize IntArray
 * @return StatusLayout
 */
inline fun ViewManager.statusLayout(
        noinline content: (StatusLayout.() -> View?)? = null,
        noinline loadingBlock : (StatusLayout.() -> LoadingStatusView?)? = null,
        noinline errorBlock : (StatusLayout.() -> ErrorStatusView?)? = null,
        noinline emptyView : (StatusLayout.() -> ErrorStatusView?)? = null,
        contentViewSize: IntArray = intArrayOf(matchParent,matchParent),
        statusViewSize: IntArray = intArrayOf(matchParent,matchParent)) : StatusLayout
{
    // Status views are built and added before content runs. Each one gets the same size:
    // entries missing from statusViewSize fall back to matchParent, so intArrayOf(300) gives width
    // 300 and height matchParent.
    return ankoView({ StatusLayout(it) },theme = 0){
        //加载中状态
        loadingView = loadingBlock?.invoke(this) ?: loadingView()
        (loadingView as? View)?.layoutParams = FrameLayout.LayoutParams(statusViewSize.getOrNull(0) ?: matchParent ,
                statusViewSize.getOrNull(1) ?: matchParent)
        // Each status view starts hidden, so only the content shows until a state is switched on.
        loadingView.hide()
        //错误状态
        errorView = errorBlock?.invoke(this) ?: errorView()
        (errorView as? View)?.layoutParams = FrameLayout.LayoutParams(statusViewSize.getOrNull(0) ?: matchParent ,
                statusViewSize.getOrNull(1) ?: matchParent)
        errorView.hide()
        //空数据状态
        this.emptyView = emptyView?.invoke(this) ?: this.emptyView()
        (this.emptyView as? View)?.layoutParams = FrameLayout.LayoutParams(statusViewSize.getOrNull(0) ?: matchParent ,
                statusViewSize.getOrNull(1) ?: matchParent)
        this.emptyView.hide()
        //设置内容
        contentView = content?.invoke(this)

        //内容视图
        contentView?.layoutParams = FrameLayout.LayoutParams(contentViewSize.getOrNull(0) ?: matchParent ,
                contentViewSize.getOrNull(1) ?: matchParent)
        // The layout itself always fills its parent; contentViewSize and statusViewSize only size
        // its children.
        layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
    }
}

fun StatusLayout.errorView(hint: CharSequence = "") : CommonErrorLayout {
    val el = CommonErrorLayout(this.context).apply {
        gravity = Gravity.CENTER_HORIZONTAL

        // The free height is split 1 above and 2 below, so the icon and hint sit about a third of
        // the way down.
        space{}.layoutParams = LinearLayout.LayoutParams(matchParent, 0, 1.0f)
        //图标
        ivIcon = imageView { imageResource = R.drawable.ic_error_correction }
        ivIcon.layoutParams = LinearLayout.LayoutParams(autoSize(200), autoSize(200))
        //空的view
        space{}.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(32))
        //提示文字
        tvHint = textView {
            setTextSizeAuto(this,40)
            setTextColorStr(this, "#6f7999")
            gravity = Gravity.CENTER
            text = hint
        }
        //空的view
        space{}.layoutParams = LinearLayout.LayoutParams(matchParent, 0, 2.0f)
    }
    // Every call adds one more child to this layout, so calling it twice leaves two error layouts.
    this.addView(el)
    return el
}

fun StatusLayout.error500View(hint: CharSequence = "") : CommonErrorLayout {
    val el = CommonErrorLayout(this.context).apply {
        gravity = Gravity.CENTER_HORIZONTAL
        // Unlike errorView, the top gap comes from space(this,500) instead of a weighted space.
        space(500)
        //图标
        ivIcon = imageView { imageResource = R.drawable.ic_error_correction }
        ivIcon.layoutParams = LinearLayout.LayoutParams(autoSize(200), autoSize(200))
        //空的view
        space{}.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(32))
        //提示文字
        tvHint = textView {
            setTextSizeAuto(this,40)
            setTextColorStr(this, "#6f7999")
            gravity = Gravity.CENTER
            text = hint
        }
        //空的view
        space{}.layoutParams = LinearLayout.LayoutParams(matchParent, 0, 2.0f)
    }
    this.addView(el)
    return el
}

fun StatusLayout.emptyView(iconRes : Int = R.mipmap.withoutreport ,
                           text: CharSequence = "暂无数据" , iconHeight : Int = 240) : CommonErrorLayout {
    val el = CommonErrorLayout(this.context).apply {
        gravity = Gravity.CENTER_HORIZONTAL
        // The weights 360 above and 600 below take 960 of 1350, so 390 parts of the free height
        // stay unused. The icon begins about 27% (360/1350) of the free height from the top.
        weightSum = 1350.0f
        //空的view
        space{}.layoutParams = LinearLayout.LayoutParams(matchParent, 0, 360.0f)
        //图标
        ivIcon = imageView { imageResource = iconRes }
        ivIcon.layoutParams = LinearLayout.LayoutParams(wrapContent, autoSize(iconHeight))
        //提示文字
        tvHint = textView {
            setTextSizeAuto(this,36)
            setTextColorInt(this, R.color.p_normal_summary_txt_color)
            gravity = Gravity.CENTER
            this.text = text
        }
        //空的view
        space{}.layoutParams = LinearLayout.LayoutParams(matchParent, 0, 600.0f)
    }
    this.addView(el)
    return el
}

fun StatusLayout.empty500View(iconRes : Int = R.mipmap.withoutreport ,
                           text: CharSequence = "暂无数据" , iconHeight : Int = 240) : CommonErrorLayout {
    val el = CommonErrorLayout(this.context).apply {
        gravity = Gravity.CENTER_HORIZONTAL
        weightSum = 1350.0f
        // Only the 600 bottom weight counts against the 1350 sum here, because the top gap comes
        // from space(this,500) rather than a weight.
        space(500)
        //图标
        ivIcon = imageView { imageResource = iconRes }
        ivIcon.layoutParams = LinearLayout.LayoutParams(wrapContent, autoSize(iconHeight))
        //提示文字
        tvHint = textView {
            setTextSizeAuto(this,36)
            setTextColorInt(this, R.color.p_normal_summary_txt_color)
            gravity = Gravity.CENTER
            this.text = text
        }
        //空的view
        space{}.layoutParams = LinearLayout.LayoutParams(matchParent, 0, 600.0f)
    }
    this.addView(el)
    return el
}

fun StatusLayout.loadingView() : CommonLoadingLayout {
    val el = CommonLoadingLayout(this.context).apply {
        gravity = Gravity.CENTER
        //空的view
        space{}.layoutParams = LinearLayout.LayoutParams(matchParent, 0, 1.0f)
        //loading图标
        ivIcon = ankoView({ QMUILoadingView(it) }, theme = 0) {
            // The spinner is sized like the error icon but smaller, at 150 instead of 200.
            layoutParams = LinearLayout.LayoutParams(autoSize(150), autoSize(150))
        }
        //空的view
        space{}.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(32))
        //提示文字
        tvHint = textView {
            setTextSizeAuto(this,40)
            setTextColorStr(this, "#6f7999")
            gravity = Gravity.CENTER
        }
        //空的view
        space{}.layoutParams = LinearLayout.LayoutParams(matchParent, 0, 2.0f)
    }
    this.addView(el)
    return el
}
