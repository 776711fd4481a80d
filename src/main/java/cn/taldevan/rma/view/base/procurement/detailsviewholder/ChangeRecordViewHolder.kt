/*
 * Renders one change-log entry as a single horizontal row of three centered text columns: the
 * formatted update time, the operation type description and the applicant name. Each column
 * subscribes to the holder's data through bindOptional, so its text is refreshed whenever a new
 * ChangeLogData is bound, and a null entry sets every column's text to null.
 */
package cn.taldevan.rma.view.base.procurement.detailsviewholder

import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ChangeLogData
import cn.taldevan.rma.global.isShowTimeString
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView

class ChangeRecordViewHolder(private val activity:AppCompatActivity):BaseViewHolder<ChangeLogData>(activity){
    /**
     * Rows fill the list width and wrap their height; the inner row then fixes that height at 100
     * scaled units.
     */
    override val itemSize: IntArray= intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
           linearLayout {
               gravity=Gravity.CENTER_HORIZONTAL
               val timeTv=textView{
                   gravity=Gravity.CENTER
                   // The date pattern is handed to isShowTimeString, and a null entry or null
                   // updatetime ends the safe-call chain so the text becomes null.
                   data.bindOptional(context){_,changeLog->
                       text=changeLog?.updatetime?.isShowTimeString("yyyy-MM-dd HH:mm")
                   }
                   setTextColorInt(R.color.hint_text_color)
                   setTextSizeAuto(24)
               }
               // Each of the three columns is 300 scaled units wide, so together they span 900
               // units, centered in the row by its CENTER_HORIZONTAL gravity.
               timeTv.layoutParams= LinearLayout.LayoutParams(300.autoSize(),100.autoSize())

               val operateTypeTv=textView{
                   gravity=Gravity.CENTER
                   data.bindOptional(context){_,changeLog->
                       text=changeLog?.operatelogtypedesc
                   }
                   setTextColorInt(R.color.hint_text_color)
                   setTextSizeAuto(24)
               }
               operateTypeTv.layoutParams= LinearLayout.LayoutParams(300.autoSize(),100.autoSize())

               val nameTv=textView{
                   gravity=Gravity.CENTER
                   data.bindOptional(context){_,changeLog->
                       text=changeLog?.applyname
                   }
                   setTextColorInt(R.color.hint_text_color)
                   setTextSizeAuto(24)
               }
               nameTv.layoutParams= LinearLayout.LayoutParams(300.autoSize(),100.autoSize())
           }.lparams(matchParent,100.autoSize()) {
           }
    }

}
