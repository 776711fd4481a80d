/*
 * Builds one customer-list item: a fixed-width summary line for a UserInfoData record and, below
 * it, a row of action buttons. Every value that depends on the record is filled in inside
 * data.bindOptional blocks. The record's indexSelect (0 or 1) picks the background, the arrow icon
 * and whether the action row shows, while a tap on the item only reports dataIndex and type to the
 * view model. Which buttons can appear depends on the constructor's type string, on a three-level
 * menu permission read from GlobalDataCollection and, for some buttons, on the record's status.
 * Delete goes through the view model and then reloads the list, and the other buttons open
 * AddCustomerDataActivity or CustomerDataDetailsActivity with the record as an extra.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.UserInfoData
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.onThrottleShortFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView
import com.blankj.utilcode.util.ActivityUtils
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import mtp.polymer.com.autowidget.utils.TaskUiModel
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * type is compared only with "1" to "4" in the button visibility rules below. For any other value
 * every permission-gated button stays hidden and only the details button can show. viewModel
 * receives row taps and delete requests and holds the loading-dialog state that delete reports to.
 */
class CustomerDataViewHolder(private val activity: AppCompatActivity, private val viewModel: CustomerDataViewModel, private val type: String) : BaseViewHolder<UserInfoData>(activity){

    /**
     * Items span the parent's width and take the height of their content, so showing or hiding the
     * action row changes the item's height.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    /**
     * Builds the views once per holder. Settings written directly in this block, such as the
     * permission checks of the edit, restore and disable buttons, are fixed at creation.
     * Everything that must follow the record is wrapped in bindOptional, whose block receives the
     * record and may receive null.
     */
    override fun _FrameLayout.createContentView() {
        verticalLayout {
            // A tap anywhere on the item hands this holder's dataIndex and the list type to
            // resetDataList. This view never writes indexSelect itself; the indexSelect blocks
            // below only render what the view model stores.
            onThrottleShortFirstClick {
                viewModel.resetDataList(dataIndex, type)
            }

            // indexSelect 0 gives a white background and 1 the selection color. A null record or
            // any other value assigns nothing, so the view keeps the background it already had.
            data.bindOptional(context){ data ->

                if (data?.indexSelect == 0){
                    backgroundResource = R.color.white
                }else if (data?.indexSelect == 1){
                    backgroundResource = R.color.rma_list_select_color
                }
            }

            // Summary line with four fixed cells of 227, 310, 220 and 139 autoSize units, 896 in
            // all, each 120 high, with its text placed 25 below the cell's top.
            linearLayout {

                linearLayout {
                    layoutParams = LinearLayout.LayoutParams(227.autoSize(), 120.autoSize())

                    textView {
                        // userinfotype is compared through toString, so both a String "2" and an
                        // Int 2 select the first label. A null record turns into the text "null"
                        // and falls through to the second label.
                        data.bindOptional(context) { data ->
                            text = if (data?.userinfotype.toString() == "2"){
                                "企业"
                            }else{
                                "个人"
                            }
                        }
                        setTextColorInt(R.color.rma_black_33)
                        setTextSizeAuto(29)

                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            marginStart = 35.autoSize()
                            topMargin = 25.autoSize()
                        }
                    }

                    emptyView()

                    imageView {
                        // Down arrow for indexSelect 0 and up arrow for 1, the same values that
                        // drive the background. Any other value leaves the image that was set
                        // before.
                        data.bindOptional(context) { data ->
                            when {
                                data?.indexSelect == 0 -> {
                                    imageResource = R.mipmap.rma_down
                                }
                                data?.indexSelect == 1 -> {
                                    imageResource = R.mipmap.rma_up
                                }
                            }
                        }
                        // A 36 by 36 icon with a 70 end margin, top-aligned with the label through
                        // the same 25 top margin.
                        layoutParams = LinearLayout.LayoutParams(
                            36.autoSize(),
                            36.autoSize()
                        ).apply {
                            marginEnd = 70.autoSize()
                            topMargin = 25.autoSize()
                        }
                    }

                }

                linearLayout {
                    layoutParams = LinearLayout.LayoutParams(310.autoSize(), 120.autoSize())
                    textView {
                        // Uses the same userinfotype test as the type label: "2" shows nickname
                        // and anything else shows username. A null record makes the safe call
                        // yield null, which the TextView shows as empty.
                        data.bindOptional(context) { data ->
                            if (data?.userinfotype.toString() == "2"){
                                text = data?.nickname
                            }else{
                                text = data?.username
                            }
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                        // Two lines with an end ellipsis keep long names within the fixed 120-high
                        // cell.
                        maxLines = 2
                        ellipsize = TextUtils.TruncateAt.END
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            topMargin = 25.autoSize()
                        }
                    }
                }

                linearLayout {
                    layoutParams = LinearLayout.LayoutParams(220.autoSize(), 120.autoSize())

                    textView {
                        // The mobile value goes through isBlankString before it is displayed. When
                        // the record or its mobile is null, the safe calls yield null and the cell
                        // shows nothing.
                        data.bindOptional(context) { data ->
                            text = data?.mobile?.isBlankString()
                        }
                        setTextColorInt(R.color.rma_black_33)
                        setTextSizeAuto(29)
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            topMargin = 25.autoSize()
                        }
                    }
                }

                linearLayout {
                    layoutParams = LinearLayout.LayoutParams(139.autoSize(), 120.autoSize())

                    textView {
                        // Maps status codes 1 to 6 to their labels. A null record or any other
                        // code falls to the else branch and gets an empty string.
                        data.bindOptional(context) { data ->
                            when {
                                data?.status == 1 -> {
                                    text = "待激活"
                                }
                                data?.status == 2 -> {
                                    text = "待审核"
                                }
                                data?.status == 3 -> {
                                    text = "待复审"
                                }
                                data?.status == 4 -> {
                                    text = "正常"
                                }
                                data?.status == 5 -> {
                                    text = "审核拒绝"
                                }
                                data?.status == 6 -> {
                                    text = "注销"
                                }
                                else -> {
                                    text = ""
                                }
                            }
                        }

                        setTextColorInt(R.color.rma_black_33)
                        setTextSizeAuto(29)
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            topMargin = 25.autoSize()
                        }
                    }
                }

                // Assigned after the four cells are added, so the summary line fills the width at
                // a fixed 120 height whatever the cells contain.
                layoutParams = LinearLayout.LayoutParams(matchParent, 120.autoSize())
            }

            // Action row, shown only while the item is expanded
            linearLayout {
                // Centers the 48-high buttons vertically inside the 72-high row.
                gravity = Gravity.CENTER_VERTICAL

                // Hidden for indexSelect 0 and shown for 1, matching the arrow direction. Other
                // values keep the last visibility.
                data.bindOptional(context){data ->

                    if (data?.indexSelect == 0){
                        visibility = View.GONE
                    }else if (data?.indexSelect == 1){
                        visibility = View.VISIBLE
                    }
                }

                emptyView()

                textView {
                    onThrottleFirstClick {
                        // Sends the bound record's userid as text. If data.value is null, the safe
                        // call followed by toString produces the string "null". On success the
                        // loading state gets a success model and the list is queried again with
                        // "1", the only type for which this button can be visible. On failure a
                        // failed model wraps an InteractiveException, and the callback's second
                        // argument is ignored.
                        viewModel.deleteUserInfoApply(this@CustomerDataViewHolder.data.value?.userid.toString()) { isSuccess, _ ->
                            if (isSuccess) {
                                viewModel.loadingDialogStatus.postValue(TaskUiModel.success("删除成功"))
                                viewModel.queryUserInfo("1")
                            } else {
                                viewModel.loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException("删除失败")))
                            }
                        }
                    }
                    gravity = Gravity.CENTER
                    text = "删除"
                    backgroundResource = R.drawable.rma_item_click_bg

                    // Visible only for type "1" when the delete permission under
                    // client_customer_unsubmit is granted. Comparing with true means a missing
                    // GlobalDataCollection instance or a null answer also hides the button. The
                    // record is not read here, so each bind simply repeats the same check.
                    data.bindOptional(context) { _ ->

                        if (type == "1") {
                            if (GlobalDataCollection.instance?.getThreeLevelMenu(
                                    "client_customer",
                                    "client_customer_unsubmit",
                                    "client_customer_delete"
                                ) == true
                            ) {
                                visibility = View.VISIBLE
                            } else {
                                visibility = View.GONE
                            }
                        } else {
                            visibility = View.GONE
                        }
                    }

                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    layoutParams = LinearLayout.LayoutParams(
                        120.autoSize(),
                        48.autoSize()
                    ).apply {
                        marginEnd = 24.autoSize()
                    }
                }

                textView {
                    onThrottleFirstClick {
                        // Opens AddCustomerDataActivity with status "4" and the bound record, cast
                        // to Parcelable, under userInfoData.
                        val intent = Intent().apply {
                            putExtra("status", "4")
                            putExtra("userInfoData", this@CustomerDataViewHolder.data.value as Parcelable?)
                            setClass(context, AddCustomerDataActivity::class.java)
                        }
                        ActivityUtils.startActivity(intent)
                    }
                    gravity = Gravity.CENTER
                    text = "撤销"
                    backgroundResource = R.drawable.rma_item_click_bg
                    // Needs type "2", the cancel permission under client_customer_unaduit and
                    // status 2, and any failed test hides the button. For example, type "2" and
                    // status 2 with both unaduit permissions shows cancel and review side by side.
                    // Status 5 hides both and leaves the resubmit slot to decide.
                    data.bindOptional(context) { data ->

                        if (type == "2") {
                            if (GlobalDataCollection.instance?.getThreeLevelMenu(
                                    "client_customer",
                                    "client_customer_unaduit",
                                    "client_customer_cancel"
                                ) == true
                            ) {
                                if (data?.status == 2) {
                                    visibility = View.VISIBLE
                                } else {
                                    visibility = View.GONE
                                }
                            } else {
                                visibility = View.GONE
                            }
                        } else {
                            visibility = View.GONE
                        }
                    }

                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    layoutParams = LinearLayout.LayoutParams(
                        120.autoSize(),
                        48.autoSize()
                    ).apply {
                        marginEnd = 24.autoSize()
                    }
                }

                textView {
                    onThrottleFirstClick {
                        // Same target screen and extra key as cancel; only the status extra
                        // differs, "3" here.
                        val intent = Intent().apply {
                            putExtra("status", "3")
                            putExtra("userInfoData", this@CustomerDataViewHolder.data.value as Parcelable?)
                            setClass(context, AddCustomerDataActivity::class.java)
                        }
                        ActivityUtils.startActivity(intent)
                    }
                    gravity = Gravity.CENTER

                    text = "审核"
                    backgroundResource = R.drawable.rma_item_click_bg
                    // Gated exactly like cancel except for the last permission key,
                    // client_customer_check. It therefore appears and disappears together with
                    // cancel whenever both permissions are held.
                    data.bindOptional(context) { data ->


                        if (type == "2") {
                            if (GlobalDataCollection.instance?.getThreeLevelMenu(
                                    "client_customer",
                                    "client_customer_unaduit",
                                    "client_customer_check"
                                ) == true
                            ) {
                                if (data?.status == 2) {
                                    visibility = View.VISIBLE
                                } else {
                                    visibility = View.GONE
                                }
                            } else {
                                visibility = View.GONE
                            }
                        } else {
                            visibility = View.GONE
                        }
                    }

                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    layoutParams = LinearLayout.LayoutParams(
                        120.autoSize(),
                        48.autoSize()
                    ).apply {
                        marginEnd = 24.autoSize()
                    }
                }

                textView {
                    onThrottleFirstClick {
                        // Sends status "2", the same status extra the edit button sends.
                        val intent = Intent().apply {
                            putExtra("status", "2")
                            putExtra("userInfoData", this@CustomerDataViewHolder.data.value as Parcelable?)
                            setClass(context, AddCustomerDataActivity::class.java)
                        }
                        ActivityUtils.startActivity(intent)
                    }
                    gravity = Gravity.CENTER
                    text = "重新提交"
                    backgroundResource = R.drawable.rma_item_click_bg
                    // Needs type "2" and the recommit permission under client_customer_unsubmit,
                    // then the status test below. Because cancel and review need status 2,
                    // resubmit never shows alongside them for the same record.
                    data.bindOptional(context) { data ->


                        if (type == "2") {
                            if (GlobalDataCollection.instance?.getThreeLevelMenu(
                                    "client_customer",
                                    "client_customer_unsubmit",
                                    "client_customer_recommit"
                                ) == true
                            ) {
                                // Status 7 also allows resubmitting, but the status column has no
                                // label for 7 and leaves it blank.
                                if (data?.status == 5 || data?.status == 7) {
                                    visibility = View.VISIBLE
                                } else {
                                    visibility = View.GONE
                                }
                            } else {
                                visibility = View.GONE
                            }
                        } else {
                            visibility = View.GONE
                        }
                    }

                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    // 168 wide, while every other button in this row is 120.
                    layoutParams = LinearLayout.LayoutParams(
                        168.autoSize(),
                        48.autoSize()
                    ).apply {
                        marginEnd = 24.autoSize()
                    }
                }

                textView {
                    onThrottleFirstClick {
                        // Same extras as resubmit, status "2" plus the record under userInfoData.
                        val intent = Intent().apply {
                            putExtra("status", "2")
                            putExtra("userInfoData", this@CustomerDataViewHolder.data.value as Parcelable?)
                            setClass(context, AddCustomerDataActivity::class.java)
                        }
                        ActivityUtils.startActivity(intent)
                    }

                    // Unlike the buttons above, this check runs once when the view is built, not
                    // on each bind. It reads only the permission and the constructor's type and
                    // never the record, and it shows the button for type "1" only. Together with
                    // delete, a type "1" list offers at most delete, edit and details.
                    if (GlobalDataCollection.instance?.getThreeLevelMenu(
                            "client_customer",
                            "client_customer_unsubmit",
                            "client_customer_update"
                        ) == true
                    ) {
                        if (type == "1") {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                    } else {
                        visibility = View.GONE
                    }

                    gravity = Gravity.CENTER
                    text = "修改"
                    backgroundResource = R.drawable.rma_item_click_bg
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    layoutParams = LinearLayout.LayoutParams(
                        120.autoSize(),
                        48.autoSize()
                    ).apply {
                        marginEnd = 24.autoSize()
                    }
                }

                textView {
                    onThrottleFirstClick {
                        // Sends status "7" to AddCustomerDataActivity together with the record.
                        val intent = Intent().apply {
                            putExtra("status", "7")
                            putExtra("userInfoData", this@CustomerDataViewHolder.data.value as Parcelable?)
                            setClass(context, AddCustomerDataActivity::class.java)
                        }
                        ActivityUtils.startActivity(intent)
                    }


                    // Checked once at creation, like edit. Shown only for type "4" with the
                    // restore permission under client_customer_stop, and independent of the
                    // record's status.
                    if (GlobalDataCollection.instance?.getThreeLevelMenu(
                            "client_customer",
                            "client_customer_stop",
                            "client_customer_restore"
                        ) == true
                    ) {
                        if (type == "4") {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                    } else {
                        visibility = View.GONE
                    }
                    gravity = Gravity.CENTER
                    text = "恢复"
                    backgroundResource = R.drawable.rma_item_click_bg
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    layoutParams = LinearLayout.LayoutParams(
                        120.autoSize(),
                        48.autoSize()
                    ).apply {
                        marginEnd = 24.autoSize()
                    }
                }

                textView {
                    onThrottleFirstClick {
                        // Sends status "5" to AddCustomerDataActivity together with the record.
                        val intent = Intent().apply {
                            putExtra("status", "5")
                            putExtra("userInfoData", this@CustomerDataViewHolder.data.value as Parcelable?)
                            setClass(context, AddCustomerDataActivity::class.java)
                        }
                        ActivityUtils.startActivity(intent)
                    }

                    // Checked once at creation. Shown only for type "3" with the disable
                    // permission under client_customer_normal, and independent of the record's
                    // status.
                    if (GlobalDataCollection.instance?.getThreeLevelMenu(
                            "client_customer",
                            "client_customer_normal",
                            "client_customer_disable"
                        ) == true
                    ) {

                        if (type == "3") {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                    } else {
                        visibility = View.GONE
                    }

                    gravity = Gravity.CENTER
                    text = "停用"
                    backgroundResource = R.drawable.rma_item_click_bg
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    layoutParams = LinearLayout.LayoutParams(
                        120.autoSize(),
                        48.autoSize()
                    ).apply {
                        marginEnd = 24.autoSize()
                    }
                }

                // Has no visibility rule of its own, so whenever the action row is expanded this
                // button shows. For a type outside "1" to "4", or when no permission is granted,
                // it is the only button.
                textView {
                    onThrottleFirstClick {
                        val intent = Intent().apply {
                            // Passes the record under the key "data", not under userInfoData as
                            // the other buttons do.
                            putExtra("data", this@CustomerDataViewHolder.data.value as Parcelable?)
                            setClass(context, CustomerDataDetailsActivity::class.java)
                        }
                        ActivityUtils.startActivity(intent)
                    }
                    gravity = Gravity.CENTER
                    textResource = R.string.details
                    backgroundResource = R.drawable.rma_item_click_bg
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    layoutParams = LinearLayout.LayoutParams(
                        120.autoSize(),
                        48.autoSize()
                    ).apply {
                        // The last button in the row takes a 36 end margin instead of the 24 used
                        // by the others.
                        marginEnd = 36.autoSize()
                    }
                }

                // The action row is 72 high across the full width. With the 120 summary line, an
                // expanded item is 192 autoSize units tall and a collapsed one is 120.
                layoutParams = LinearLayout.LayoutParams(matchParent, 72.autoSize())
            }
        }
    }
}
