/*
 * Shows a full-screen launch image chosen by application id and starts a request for server
 * addresses, which it saves to shared preferences. After one second it opens the login screen and
 * finishes. onCreate sends the request first, then builds the layout and schedules the timer. The
 * timer subscription is disposed on destroy, so a splash that is closed early does not open the
 * login page afterwards.
 */
package cn.taldevan.rma.view.base

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.BuildConfig
import cn.taldevan.rma.R
import cn.taldevan.rma.global.BaseUrlData
import cn.taldevan.rma.lifecycle.addObserver
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.netManage.utils.MyOkHttpUtils
import cn.taldevan.rma.view.MainActivity
import cn.taldevan.rma.view.base.app.BaseResult
import cn.taldevan.rma.view.base.login.LoginActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.Call
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The translucent status bar lets the crop-scaled image fill the whole screen.
        QMUIStatusBarHelper.translucent(this)
        // The request and the one-second timer run independently, so login can open before the
        // response arrives and the saved addresses may still be missing then.
        getBaseURl()
        relativeLayout {
            imageView{
                // CENTER_CROP fills the view while keeping the aspect ratio and trims the
                // overflowing edges.
                scaleType = ImageView.ScaleType.CENTER_CROP
                // 启动图按应用包名区分
                if("cn.taldevan.rma" == BuildConfig.APPLICATION_ID){
                    imageResource = R.mipmap.rma_img_start
                }else if("cn.taldevan.qhj" == BuildConfig.APPLICATION_ID){
                    imageResource = R.mipmap.qhj_img_start
                }else if("cn.taldevan.yrdz" == BuildConfig.APPLICATION_ID){
                    imageResource = R.mipmap.yrdz_img_start
                }else if("cn.taldevan.tjmd" == BuildConfig.APPLICATION_ID){
                    // Any other application id leaves the image view empty.
                    imageResource = R.mipmap.tjmd_img_start
                }
            }.lparams{
                width = matchParent
                height = matchParent
            }

            // Emits once after 1000 ms; observeOn moves the callback to the main thread before
            // goLoginPage starts an activity.
            val disposable = Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    goLoginPage()
                }
            addObserver {
                // Disposes the timer only if it has not fired yet, so no navigation happens after
                // the activity is gone.
                onDestroy {
                    if (!disposable.isDisposed()) {
                        disposable.dispose()
                    }
                }
            }
        }
    }

    fun goHomePage(){
        var intent = Intent()
        intent.setClass(this,MainActivity::class.java)
        ActivityUtils.startActivity(intent)
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish()
    }

    fun goLoginPage(){
        var intent = Intent()
        intent.setClass(this,LoginActivity::class.java)
        ActivityUtils.startActivity(intent)
        // Same as goHomePage: finishing keeps Back from returning to the splash.
        finish()
    }

    private fun getBaseURl() {   //获取APP的基础信息（行情地址，交易地址等）
        var map1 = LinkedHashMap<String, String>()

        MyOkHttpUtils()
            .queryGetForUrl(
                System.getProperty("rma.cfgUrl", "http://203.0.113.10:28280/cfg?key=mtp_20"),
                object : ResponseCallback<BaseResult<BaseUrlData>>() {
                    // Errors are only logged and nothing is written, so values saved by an earlier
                    // run stay in place.
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        LogUtils.eTag("errorbaseurl",e?.message)
                    }

                    override fun onResponse(response: BaseResult<BaseUrlData>?, id: Int) {
                        LogUtils.eTag("response", response?.data?.commSearchUrl)
                        // If the response or its data is null, every put below receives null.
                        var dataBase = response?.data
                        SPUtils.getInstance().put("goCommonSearchUrl",dataBase?.goCommonSearchUrl)
                        SPUtils.getInstance().put("commSearchUrl",dataBase?.commSearchUrl)
                        SPUtils.getInstance().put("quoteHost",dataBase?.quoteHost)
                        SPUtils.getInstance().put("quotePort",dataBase?.quotePort)
                        SPUtils.getInstance().put("tradeHost",dataBase?.tradeHost)
                        SPUtils.getInstance().put("tradePort",dataBase?.tradePort)
                        SPUtils.getInstance().put("uploadUrl",dataBase?.uploadUrl)
                        SPUtils.getInstance().put("openApiUrl",dataBase?.openApiUrl)
                        SPUtils.getInstance().put("otherPayUrl",dataBase?.otherPayUrl)
                        SPUtils.getInstance().put("mobileOpenUrl",dataBase?.mobileOpenUrl)
                        SPUtils.getInstance().put("oem",dataBase?.oem)

                    }
                },
            map1)
    }
}
