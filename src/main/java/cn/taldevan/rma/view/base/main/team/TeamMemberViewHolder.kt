/*
 * Builds one team-member row for a RecyclerView. The row has a header line with an arrow image,
 * the member's mobile and sub-member count, and a creation time, followed by a nested list of
 * sub-members. Every displayed value is bound to `data`, so each new MyTeamData updates the arrow,
 * texts, nested list visibility and nested contents together. An isSelect of 0 picks one arrow
 * image and hides the nested list; any other value, including null data, expands it.
 */
package cn.taldevan.rma.view.base.main.team

import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.MyTeamData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class TeamMemberViewHolder(
        private val activity: AppCompatActivity,
        private val viewModel: MyTeamViewModel) : BaseViewHolder<MyTeamData>(activity) {
    override val itemSize = intArrayOf(matchParent, wrapContent)
    /**
     * Created once per holder and reused across binds; each sub-member row shares this holder's
     * activity and viewModel.
     */
    private val teamSonMemberAdapter = BaseAdapter<MyTeamData, TeamSonMemberViewHolder>(
            { _, _ ->
                TeamSonMemberViewHolder(activity, viewModel)
            })


    override fun _FrameLayout.createContentView() { val v = this
        v.verticalLayout {

            linearLayout {
                gravity = 16

                imageView {
                    this.onThrottleFirstClick {
                        // The arrow click passes the member's mobile to the view model, falling
                        // back to an empty string when no data is bound.
                        viewModel.setOnTeamClick(data.value?.mobile ?: "")
                    }

                    // Collapsed/expanded arrow follows the selection state
                    data.bindOptional(context) {
                        // A null item makes this comparison false, so the else branch image is
                        // shown.
                        if (it?.isSelect == 0) {
                            imageResource = R.mipmap.second_list_can_floding

                        } else {
                            imageResource = R.mipmap.second_list_floding
                        }
                    }
                }.lparams(43.autoSize(), 43.autoSize())

                // Shared by both header texts and also used as the time text's end margin.
                val leftTextSize = 31


                textView {
                    data.bindOptional(context) {
                        // Kotlin prints null fields as "null", so a member "A" with 3 sub-members
                        // shows "A(3)", but a missing subList shows "A(null)".
                        text = "${it?.mobile}(${it?.subList?.size})"
                    }

                    setTextSizeAuto(leftTextSize)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    marginStart = 20.autoSize()
                }


                emptyView()
                textView {
                    data.bindOptional(context) {
                        text = it?.createtime

                    }

                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                    setTextSizeAuto(leftTextSize)

                }.lparams {
                    marginEnd = leftTextSize.autoSize()
                }


            }.lparams(matchParent, 108.autoSize()) {
                marginStart = 102.autoSize()
            }


            itemView()
            ankoView({ RecyclerView(it) }, 0) {
                layoutManager = LinearLayoutManager(context)
                this.itemAnimator = NoAlphaItemAnimator()

                // Sub-member list is hidden while the member is collapsed
                data.bindOptional(context) {
                    if (it?.isSelect == 0) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                    }
                }
                background = resources.getDrawable(R.color.white)
                adapter = teamSonMemberAdapter
            }.lparams(matchParent, wrapContent)

            // Replaces the nested adapter's rows on every rebind, passing subList through even
            // when it is null.
            data.bindOptional(context) {
                teamSonMemberAdapter.setNewData(it?.subList)

            }

        }
    }
}
