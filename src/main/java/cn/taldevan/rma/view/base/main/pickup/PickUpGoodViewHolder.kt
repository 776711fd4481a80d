/*
 * Builds one list row for a pickup goods entry with the Anko layout DSL: a horizontal strip
 * holding a product image, a column with the goods name and the exchange ratio, then an icon, with
 * itemView() placed below the strip. The image and both texts fill themselves through
 * data.bindOptional callbacks, so they take their content from the holder's current PickGoodsData
 * rather than being set once at creation. The image URL joins a base URL read from SPUtils
 * preferences with the item's stored image path.
 */
package cn.taldevan.rma.view.base.main.pickup

import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PickGoodsData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.showImage
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import com.blankj.utilcode.util.SPUtils
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class PickUpGoodViewHolder(private val activity: AppCompatActivity, private val viewModel: PickUpGoodsViewModel) : BaseViewHolder<PickGoodsData>(activity){

    override fun _FrameLayout.createContentView() {
        verticalLayout{

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                imageView {
                    // With imageaddress "/a.png" the path becomes "a.png" and is appended to the
                    // stored openApiUrl; if data or imageaddress is null, orEmpty() adds nothing,
                    // so the base URL alone is passed to showImage.
                    data.bindOptional(context) { data ->

                        // the stored address starts with a separator that the base URL already ends with
                        showImage(SPUtils.getInstance().getString("openApiUrl")+data?.imageaddress?.drop(1).orEmpty())

                    }
                }.lparams(autoSize(96), autoSize(96)){
                    marginStart = autoSize(36)
                }
                verticalLayout {

                    textView {
                        data.bindOptional(context) { data ->

                            text = data?.pickupgoodsname

                        }
                        setTextSizeAuto(36)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = autoSize(10)
                    }
                    textView {
                        data.bindOptional(context) { data ->

                            text =  "兑换系数 ："+data?.pickupratio

                        }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = autoSize(5)
                    }

                }.lparams(wrapContent, autoSize(143)) {
                    marginStart = autoSize(30)
                }
                emptyView()

                imageView {
                    // GONE means the icon takes no space in the row.
                    visibility = View.GONE
                    this.setImageResource(R.drawable.ic_check_number)
                }.lparams(autoSize(40), autoSize(40))

            }.lparams(matchParent, autoSize(143))

            itemView()
        }.lparams(matchParent, wrapContent)
    }

    /**
     * Declares the row's size as full parent width and content height.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)
}
