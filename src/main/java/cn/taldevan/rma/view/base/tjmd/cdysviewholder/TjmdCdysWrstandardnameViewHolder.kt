/*
 * Builds one delivery-goods block: a header row with a fixed icon and the goods name, and under it
 * a nested list of that goods' standards. The header text and the nested list both follow the
 * holder's data binding. Each time the binding fires, a new adapter is made whose child holders
 * capture the current goods id, and it is filled from the item's wdlst. The recyclview field links
 * the two steps: it is assigned while the RecyclerView is built, before the list binding is
 * registered.
 */
package cn.taldevan.rma.view.base.tjmd.cdysviewholder

import android.content.Context
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.FtDeliveryGoodsData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.tjmd.TjmdMarketViewModel
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.themedImageView
import org.jetbrains.anko.themedTextView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class TjmdCdysWrstandardnameViewHolder(internal val activity: AppCompatActivity, internal val viewModel: TjmdMarketViewModel) : BaseViewHolder<FtDeliveryGoodsData>(activity) {

    /**
     * Set only inside the RecyclerView block below; reading it before that block runs throws
     * UninitializedPropertyAccessException, which is why the list binding is registered after it.
     */
    lateinit var recyclview: RecyclerView
    override val itemSize = intArrayOf(matchParent, wrapContent)


    override fun _FrameLayout.createContentView() {
        verticalLayout {

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                themedImageView {
                    imageResource = R.mipmap.rma_down
                }.lparams(autoSize(22), autoSize(22)) {
                    marginStart = autoSize(36)
                }
                themedTextView {

                    // A null item clears the name instead of leaving a stale one.
                    data.bindOptional(context) { value ->
                        text = value?.deliverygoodsname
                    }

                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    marginStart = autoSize(20)
                }
            }.lparams(matchParent, autoSize(80))

            ankoView({ RecyclerView(it) }, 0) {
                layoutManager = LinearLayoutManager(context)
                itemAnimator = NoAlphaItemAnimator()
                recyclview = this
                background = resources.getDrawable(R.color.white)
            }.lparams(matchParent, wrapContent)


            // A new adapter is made on every data change so the child holders receive this item's
            // goods id; a null item falls back to an empty id and passes a null list to
            // setNewData.
            data.bindOptional(context) { value ->

                val adapter = BaseAdapter { _: Context, _: Int ->
                    TjmdCdysWrstandnameSoneViewHolder(activity, viewModel,
                            value?.deliverygoodsid ?: "")
                }
                recyclview.adapter = adapter

                adapter.setNewData(value?.wdlst)
            }

        }.lparams(matchParent, wrapContent)
    }
}
