/*
 * Shows a read-only detail screen for one customer record that arrives as a parcelable in the
 * launching intent, with the whole view tree built in code through the Anko DSL inside onCreate.
 * The layout is a top bar over a scrolling column of label/value rows, and each row reads the
 * lazily loaded data object to choose its text and whether it is visible. The value of
 * userinfotype splits rows into individual-only, enterprise-only and shared ones. The region part
 * of the address is filled asynchronously: initData posts province, city and district ids into
 * mData, and the address text view observes it. That binding is set up while the layout is built,
 * which happens before initData runs.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.global.cardtype
import cn.taldevan.rma.global.data.UserInfoData
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.addressDialog.AddressItemData
import cn.taldevan.rma.view.autoWidget.photopicter.PhotoUtils
import cn.taldevan.rma.view.base.BaseActivity

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * @package：  cn.taldevan.rma.view.base.home.customerdata
 * @description: 客户资料详情
 */
class CustomerDataDetailsActivity : BaseActivity<CustomerDataViewModel>() {
    /**
     * Read once, on first access, which happens while the layout is being built in onCreate. Every
     * row then reads this same instance. The launching intent must put a UserInfoData parcelable
     * under the key "data". If the extra is missing or has another type, the cast throws and the
     * screen fails to open.
     */
    private val data: UserInfoData by lazy {
        intent.getParcelableExtra<Parcelable>("data") as UserInfoData
    }

    /**
     * Holds the province, city and district entries for the address row. In the code shown it is
     * written only by initData and read only by the observer attached in the address row.
     */
    var mData: MutableLiveData<List<AddressItemData>> = MutableLiveData()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The base activity's onCreate runs first, and only then is the content built. The Anko
        // layout call sets the root view on this activity.
        super.onCreate(savedInstanceState)
        // The white root column stacks the top bar above a frame that holds the scrolling content.
        verticalLayout {
            background = this.resources.getDrawable(R.color.white)
            // The QMUI top bar is created through ankoView, so the DSL block below can configure
            // it and it is added to the root column like any built-in view.
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // bottom line of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                // Padding is cleared and the height is fixed here at 120 scaled units. The bar's
                // size therefore comes from these two lines rather than from the values computed
                // just above.
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)
                // The back button and the title come from shared helpers, so this screen matches
                // the others that use them.
                commonLeftButton()
                commonTitle { text = "客户资料详情" }
            }
            frameLayout {
                // A ScrollView takes a single direct child, so every row goes into the one
                // vertical column below it.
                scrollView {
                    verticalLayout {
                        // review status
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            background = resources.getDrawable(R.color.rma_details_status)
                            imageView {
                                // Only status 4 gets the pass icon. Every other value, including
                                // values with no matching label below, shows the waiting icon.
                                imageResource = if (data.status == 4) R.mipmap.rma_pass_status else R.mipmap.rma_wait_status
                            }.lparams(38.autoSize(), 38.autoSize()) {
                                marginStart = 37.autoSize()
                            }
                            textView {
                                // The colour follows the same split as the icon: green for status
                                // 4 and yellow otherwise.
                                textColorInt = if (data.status == 4) R.color.rma_green_color else R.color.rma_yellow_text_color
                                // This when has no else branch. A status outside 1 to 6 leaves the
                                // text empty. For example, status 0 shows the waiting icon in
                                // yellow with no label.
                                when (data.status) {
                                    1 -> text = "待激活"
                                    2 -> text = "待审核"
                                    3 -> text = "待复审"
                                    4 -> text = "正常"
                                    5 -> text = "审核拒绝"
                                    6 -> text = "注销"
                                }
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 20.autoSize()
                            }
                        }.lparams(matchParent, 60.autoSize())

                        // customer type
                        linearLayout {
                            // The rows that follow repeat this pattern: a grey label 59 units from
                            // the start, then a black value 80 units after the label, centred
                            // vertically.
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "客户类型"
                                textSizeAuto = 31
                                textColorInt = R.color.p_normal_summary_txt_color
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 59.autoSize()
                            }
                            textView {
                                // Only value 1 reads as an individual customer, and any other
                                // value shows the enterprise label. With userinfotype 3, the label
                                // says enterprise, yet the enterprise-only rows stay hidden
                                // because they test for exactly 2.
                                text = if (data.userinfotype == 1) "个人" else "企业"
                                textColorInt = R.color.black
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                        }.lparams(matchParent, 136.autoSize())
                        // A thin divider follows each data row. It is drawn by the helper at the
                        // end of this class.
                        viewItemUI()

                        // name
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                // Both the label and the value switch on the same test.
                                // Individuals show username, and every other type shows
                                // customername.
                                text = if (data.userinfotype == 1) "姓        名" else "企业名称"
                                textSizeAuto = 31
                                textColorInt = R.color.p_normal_summary_txt_color
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 59.autoSize()
                            }
                            textView {
                                // A null name leaves the value view empty, because TextView treats
                                // null text as an empty string.
                                text = if (data.userinfotype == 1) data.username else data.customername
                                textColorInt = R.color.black
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                        }.lparams(matchParent, 136.autoSize())
                        viewItemUI()

                        // short name (enterprise only)
                        linearLayout {
                            // GONE removes the row from layout entirely, so hidden rows take up no
                            // space. The divider that follows is a separate view and is not
                            // affected by this line.
                            visibility = if (data.userinfotype == 2) View.VISIBLE else View.GONE
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "企业简称"
                                textSizeAuto = 31
                                textColorInt = R.color.p_normal_summary_txt_color
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 59.autoSize()
                            }
                            textView {
                                text = data.nickname
                                textColorInt = R.color.black
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                        }.lparams(matchParent, 136.autoSize())
                        viewItemUI()

                        // certificate type (enterprise only)
                        linearLayout {
                            visibility = if (data.userinfotype == 2) View.VISIBLE else View.GONE
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "证件类型"
                                textSizeAuto = 31
                                textColorInt = R.color.p_normal_summary_txt_color
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 59.autoSize()
                            }
                            textView {
                                // The card type is turned into a string before the cardtype
                                // extension maps it for display. A null cardtype short-circuits to
                                // null text, which shows as empty.
                                text = data.cardtype?.toString()?.cardtype()
                                textColorInt = R.color.black
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                        }.lparams(matchParent, 136.autoSize())
                        viewItemUI()

                        // certificate number
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                // This row appears for both customer types, and only its label
                                // changes with userinfotype.
                                text = if (data.userinfotype == 1) "身份证号码" else "证件号码"
                                textSizeAuto = 31
                                textColorInt = R.color.p_normal_summary_txt_color
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 59.autoSize()
                            }
                            textView {
                                // A null cardnum skips isBlankString and leaves the value empty.
                                text = data.cardnum?.isBlankString()
                                textColorInt = R.color.black
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                        }.lparams(matchParent, 136.autoSize())
                        viewItemUI()

                        // legal representative (enterprise only)
                        linearLayout {
                            visibility = if (data.userinfotype == 2) View.VISIBLE else View.GONE
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "法定代表人"
                                textSizeAuto = 31
                                textColorInt = R.color.p_normal_summary_txt_color
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 59.autoSize()
                            }
                            textView {
                                text = data.legalpersonname?.isBlankString()
                                textColorInt = R.color.black
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                        }.lparams(matchParent, 136.autoSize())
                        viewItemUI()

                        // ID card front photo (individual only)
                        linearLayout {
                            // The two ID photo rows are shown only when userinfotype is exactly 1.
                            visibility = if (data.userinfotype == 1) View.VISIBLE else View.GONE
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "身份证正面照"
                                textSizeAuto = 31
                                textColorInt = R.color.p_normal_summary_txt_color
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 59.autoSize()
                            }
                            textView {
                                // A tap opens the image viewer only when the URL is non-null and
                                // non-empty. Otherwise the tap does nothing. The null check comes
                                // first, so the !! below relies on that check.
                                onThrottleFirstClick {
                                    if (data.cardfrontphotourl?.isNotEmpty() == true) {
                                        PhotoUtils().showImageViewer(this@CustomerDataDetailsActivity, 1, arrayListOf(data.cardfrontphotourl!!))
                                    }
                                }
                                // Photo rows show a yellow link-style caption instead of a value.
                                // The URL itself is never displayed.
                                text = "查看附件"
                                textColorInt = R.color.rma_yellow_text_color
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                        }.lparams(matchParent, 136.autoSize())
                        viewItemUI()

                        // ID card back photo (individual only)
                        linearLayout {
                            visibility = if (data.userinfotype == 1) View.VISIBLE else View.GONE
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "身份证反面照"
                                textSizeAuto = 31
                                textColorInt = R.color.p_normal_summary_txt_color
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 59.autoSize()
                            }
                            textView {
                                onThrottleFirstClick {
                                    // The back photo row uses the same guard as the front one,
                                    // applied to cardbackphotourl.
                                    if (data.cardbackphotourl?.isNotEmpty() == true) {
                                        PhotoUtils().showImageViewer(this@CustomerDataDetailsActivity, 1, arrayListOf(data.cardbackphotourl!!))
                                    }
                                }
                                text = "查看附件"
                                textColorInt = R.color.rma_yellow_text_color
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                        }.lparams(matchParent, 136.autoSize())
                        viewItemUI()

                        // business license (enterprise only)
                        linearLayout {
                            // This enterprise-only attachment row opens the image viewer with
                            // cardfrontphotourl, under the same non-empty check as the individual
                            // front-photo row.
                            visibility = if (data.userinfotype == 2) View.VISIBLE else View.GONE
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "营业执照"
                                textSizeAuto = 31
                                textColorInt = R.color.p_normal_summary_txt_color
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 59.autoSize()
                            }
                            textView {
                                onThrottleFirstClick {
                                    if (data.cardfrontphotourl?.isNotEmpty() == true) {
                                        PhotoUtils().showImageViewer(this@CustomerDataDetailsActivity, 1, arrayListOf(data.cardfrontphotourl!!))
                                    }
                                }
                                text = "查看附件"
                                textColorInt = R.color.rma_yellow_text_color
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                        }.lparams(matchParent, 136.autoSize())
                        viewItemUI()

                        // taxpayer number (enterprise only)
                        linearLayout {
                            // The taxpayer number row is visible only for enterprise customers,
                            // which means userinfotype equals 2.
                            visibility = if (data.userinfotype == 2) View.VISIBLE else View.GONE
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "纳税人识别号"
                                textSizeAuto = 31
                                textColorInt = R.color.p_normal_summary_txt_color
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 59.autoSize()
                            }
                            textView {
                                text = data.taxpayernum?.isBlankString()
                                textColorInt = R.color.black
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                        }.lparams(matchParent, 136.autoSize())
                        viewItemUI()

                        // contact person (enterprise only)
                        linearLayout {
                            // The contact person row is enterprise-only and has the same layout as
                            // the other text rows.
                            visibility = if (data.userinfotype == 2) View.VISIBLE else View.GONE
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "联  系  人"
                                textSizeAuto = 31
                                textColorInt = R.color.p_normal_summary_txt_color
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 59.autoSize()
                            }
                            textView {
                                text = data.contactname?.isBlankString()
                                textColorInt = R.color.black
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                        }.lparams(matchParent, 136.autoSize())
                        viewItemUI()

                        // mobile number
                        linearLayout {
                            // The mobile number row has no visibility rule, so it appears for
                            // every customer type.
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "手机号码"
                                textSizeAuto = 31
                                textColorInt = R.color.p_normal_summary_txt_color
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 59.autoSize()
                            }
                            textView {
                                text = data.mobile?.isBlankString()
                                textColorInt = R.color.black
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                        }.lparams(matchParent, 136.autoSize())
                        viewItemUI()

                        // telephone (enterprise only)
                        linearLayout {
                            // The telephone row is enterprise-only, while mobile stays visible for
                            // all types.
                            visibility = if (data.userinfotype == 2) View.VISIBLE else View.GONE
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "联系电话"
                                textSizeAuto = 31
                                textColorInt = R.color.p_normal_summary_txt_color
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 59.autoSize()
                            }
                            textView {
                                text = data.telphone?.isBlankString()
                                textColorInt = R.color.black
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                        }.lparams(matchParent, 136.autoSize())
                        viewItemUI()

                        // email (individual only)
                        linearLayout {
                            // The email row is the reverse case: it is shown only for individual
                            // customers.
                            visibility = if (data.userinfotype == 1) View.VISIBLE else View.GONE
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "邮        箱"
                                textSizeAuto = 31
                                textColorInt = R.color.p_normal_summary_txt_color
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 59.autoSize()
                            }
                            textView {
                                text = data.email?.isBlankString()
                                textColorInt = R.color.black
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                        }.lparams(matchParent, 136.autoSize())
                        viewItemUI()

                        // address: region line plus detailed address
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                // The address label reads as the residential address for
                                // individuals and as the mailing address for any other type.
                                text = if (data.userinfotype == 1) "常住地址" else "通讯地址"
                                textSizeAuto = 31
                                textColorInt = R.color.p_normal_summary_txt_color
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 59.autoSize()
                            }
                            // This inner column stacks the region line above the detailed address.
                            // That is why this row is 220 units tall instead of 136.
                            verticalLayout {
                                // No text is set on this view directly. Its content arrives
                                // through the observer when mData receives the list that initData
                                // posts after the layout is complete.
                                textView {
                                    // The division names of the province, city and district ids.
                                    mData.bindOptional(context, AddressNameTextObserver(this))
                                    textColorInt = R.color.black
                                    textSizeAuto = 31
                                }.lparams(wrapContent, wrapContent)
                                textView {
                                    // The detailed street address is static text taken from the
                                    // record, unlike the observed region line above it.
                                    text = data.address?.isBlankString()
                                    textColorInt = R.color.black
                                    textSizeAuto = 31
                                }.lparams(wrapContent, wrapContent) {
                                    topMargin = 15.autoSize()
                                }
                            }.lparams(matchParent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                        }.lparams(matchParent, 220.autoSize())
                        viewItemUI()

                        // remark
                        linearLayout {
                            // The remark row also uses the taller 220-unit height so that longer
                            // remarks have more room. No divider follows it.
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "备        注"
                                textSizeAuto = 31
                                textColorInt = R.color.p_normal_summary_txt_color
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 59.autoSize()
                            }
                            textView {
                                text = data.remark?.isBlankString()
                                textColorInt = R.color.black
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                        }.lparams(matchParent, 220.autoSize())

                        // A 200-unit block in the divider grey closes the scroll content after the
                        // last row.
                        view {
                            background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                        }.lparams(matchParent, 200.autoSize())
                    }
                }
            }
        }
        // This must run after the layout block, because the address view binds to mData while the
        // layout is being built. Since postValue is used, the list reaches the observer later, on
        // the main thread.
        initData()
    }

    /**
     * Builds a three-entry list in a fixed order (province, then city, then district) with only
     * autoid filled in, and hands it to mData.
     */
    private fun initData() {
        val  l:MutableList<AddressItemData> = ArrayList()
        // A provinceid that converts to 0 is treated as no region, so nothing is posted and the
        // region line stays empty. For example, provinceid 0 skips the post, while 44 posts the
        // list. A null provinceid gives null here, which is not equal to 0, so the list is still
        // posted.
        if (data?.provinceid?.toInt() != 0){
            var p = AddressItemData()
            // Each id is stored as its string form, because autoid is assigned from toString.
            p.autoid = data?.provinceid.toString()
            var c = AddressItemData()
            c.autoid = data?.cityid.toString()
            var d = AddressItemData()
            d.autoid = data?.districtid.toString()
            l.add(p)
            l.add(c)
            l.add(d)
            // postValue can be called from any thread and delivers on the main thread. If it is
            // called twice before delivery, only the last list reaches the observer.
            mData.postValue(l)
        }

    }

    /**
     * Written as an extension on Anko's _LinearLayout so it can use the view and lparams builders
     * inside the row column. It draws a one-unit grey line inset 60 units, which lines up with the
     * labels' 59-unit start margin.
     */
    private fun _LinearLayout.viewItemUI() {
        view {
            background = resources.getDrawable(R.color.rma_hint_line_color_eee)
        }.lparams(matchParent, 1.autoSize()) {
            marginStart = 60.autoSize()
        }
    }


}
