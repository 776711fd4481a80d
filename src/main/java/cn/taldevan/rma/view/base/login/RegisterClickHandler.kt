/*
 * Register link handler. When the stored "oem" is "qhj" or "qyfg", it opens
 * RegisterSelectActivity; otherwise it opens WebActivity on the stored mobile URL with a
 * registration title.
 */
package cn.taldevan.rma.view.base.login

import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.taldevan.rma.view.base.WebActivity
import cn.taldevan.rma.view.base.login.register.RegisterSelectActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils

internal class RegisterClickHandler(private val textView: TextView) : (View) -> Unit {
    override fun invoke(view: View) {
        // Any other "oem" value, including an unset one, takes the web path.
        if (SPUtils.getInstance().getString("oem") == "qhj"
                || SPUtils.getInstance().getString("oem") == "qyfg"
        ) {
            ActivityUtils.startActivity(Intent().apply {
                setClass(textView.context, RegisterSelectActivity::class.java)
            })
        } else {
            // openApiUrl is only tested for emptiness here; the page actually loaded is
            // mobileOpenUrl.
            val stringUrl = SPUtils.getInstance().getString("openApiUrl")
            // An empty openApiUrl or mobileOpenUrl shows an error toast instead of opening the web
            // registration page.
            if (stringUrl.isNotEmpty() && SPUtils.getInstance().getString("mobileOpenUrl").isNotEmpty()) {
                val intent = Intent()
                // WebActivity receives the address under "url" and the page title under "title".
                intent.putExtra("url", SPUtils.getInstance().getString("mobileOpenUrl") )
                intent.putExtra("title", "用户注册")
                intent.setClass(textView.context, WebActivity::class.java)
                ActivityUtils.startActivity(intent)
            } else {
                ToastUtils.showLong("地址获取失败")
            }
        }
    }
}
