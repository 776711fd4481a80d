/*
 * Renders one contract detail as a white row with a fixed-width title column and a value column
 * whose text, color and click behavior depend on the item's type. Both columns bind to the
 * holder's data with bindOptional, while the click handler reads data.value at tap time, so it
 * acts on whichever item is bound at that moment. Type "1" shows the content as black text, every
 * other type shows a fixed yellow label instead, and only type "2" opens the content as an image
 * URL in ShowImageByUrlActivity.
 */
package cn.taldevan.rma.view.base.procurement.detailsviewholder

import android.content.Intent
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.main.promotioncode.ShowImageByUrlActivity
import cn.taldevan.rma.view.base.procurement.data.ContractDetailsData
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView

class ContractDetailsViewHolder(private val activity:AppCompatActivity):BaseViewHolder<ContractDetailsData>(activity){
    override val itemSize: IntArray= intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
            linearLayout {
                gravity=Gravity.CENTER_VERTICAL
                // The white color resource is loaded as a drawable to give each row an opaque
                // background.
                background=resources.getDrawable(R.color.white)
                // The title sits in its own 250 by 120 scaled-unit box, so the value column starts
                // at the same horizontal offset in every row.
                linearLayout {
                    gravity=Gravity.CENTER_VERTICAL
                    textView {
                        data.bindOptional(context){_,contractDetails->
                            text=contractDetails?.title
                        }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent,wrapContent){
                        marginStart=35.autoSize()
                    }
                }.lparams(250.autoSize(),120.autoSize()) {

                }
                textView {
                    onThrottleFirstClick {
                        // Type "2" holds an attachment URL that is opened as an image
                        if (data.value?.type=="2"){
                            // A null or empty URL only shows a toast, and no activity is started.
                            if (data.value?.content.isNullOrEmpty()){
                                ToastUtils.showLong("无附件")
                            }else{
                                val intent= Intent()
                                // The URL travels under the "url" extra key, and the activity is
                                // started through ActivityUtils using the holder's context.
                                intent.putExtra("url",data.value?.content)
                                intent.setClass(context, ShowImageByUrlActivity::class.java)
                                ActivityUtils.startActivity(intent)
                            }

                        }

                    }

                    // A null item falls to the else branch and still shows the yellow label; types
                    // other than "1" and "2" show that label too, but tapping it does nothing.
                    data.bindOptional(context){_,contractDetails->
                        if (contractDetails?.type=="1"){
                            text=contractDetails.content
                            setTextColorInt(R.color.rma_black_33)
                        }else{
                            text="查看"
                            setTextColorInt(R.color.rma_yellow_text_color)
                        }

                    }
                    setTextSizeAuto(31)

                }.lparams(wrapContent,wrapContent){
                    marginStart=35.autoSize()
                }
            }.lparams(matchParent,120.autoSize()) {

            }
    }

}
