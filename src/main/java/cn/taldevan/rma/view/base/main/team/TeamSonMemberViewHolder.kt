/*
 * Builds one list row for a team member record: a vertical block with a list-item background,
 * inset from both sides, holding a fixed-height horizontal row with the mobile number on the left
 * and the creation time on the right. Both texts are filled through bindOptional on the holder's
 * data, so they follow whatever record is bound to the holder rather than being set once when the
 * view is built.
 */
package cn.taldevan.rma.view.base.main.team

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.MyTeamData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

class TeamSonMemberViewHolder(private val activity: AppCompatActivity, private val viewModel: MyTeamViewModel) : BaseViewHolder<MyTeamData>(activity) {
    /**
     * Rows span the list width and take their height from their content, which the inner row fixes
     * at autoSize(96).
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)


    override fun _FrameLayout.createContentView() {
        verticalLayout {
            backgroundResource = R.drawable.rma_list_item_bg

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    // A null record blanks the text, since it?.mobile yields null.
                    data.bindOptional(context) {
                        text = it?.mobile }
                    setTextColorInt(R.color.rma_black_33)
                    setTextSizeAuto(31)
                }.lparams(wrapContent, wrapContent){
                    marginStart = autoSize(31)
                }
                // emptyView() sits between the two texts, separating the mobile number from the
                // time on the right.
                emptyView()
                textView {
                    data.bindOptional(context) {
                        text = it?.createtime }
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                    setTextSizeAuto(31)
                }.lparams(wrapContent, wrapContent){
                    marginEnd = autoSize(31)
                }
            }.lparams(matchParent, autoSize(96))
        }.lparams(matchParent, wrapContent){
            marginStart = autoSize(102)
            marginEnd = autoSize(78)
            bottomMargin = autoSize(10)
        }
    }
}
