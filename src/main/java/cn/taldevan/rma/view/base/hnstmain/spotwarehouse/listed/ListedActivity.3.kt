package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.data.HnstWrPositionData
import cn.taldevan.rma.global.data.HoldLBData
import cn.taldevan.rma.global.data.PermancePlanTmpData
import cn.taldevan.rma.global.data.WrUserFriendData
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText3
import cn.taldevan.rma.view.base.BaseActivity
import com.blankj.utilcode.util.ToastUtils
import mtp.polymer.com.autowidget.dialog.SelectData

/**
 * Collects listing input. check() must return true before the form is used.
 */
class ListedActivity : BaseActivity<ListedViewModel>() {

//选择场景
    private val type: String by lazy {
        // A missing extra becomes "", which never equals "2", so the data path is used.
        intent.getStringExtra("type") ?: ""
    }

    //选中的履约模板
    private val selectPerformanceStepData: MutableLiveData<PermancePlanTmpData> = MutableLiveData()

    //挂牌类型
    private var listedType: MutableLiveData<SelectData> = MutableLiveData()
    //选择的行情商品
    private var selectGoodsInfo: MutableLiveData<SelectData> = MutableLiveData()
    //挂牌选择的朋友
    private val selectFriendList: MutableLiveData<List<WrUserFriendData>> = MutableLiveData()

    lateinit var month_text: TextView
    lateinit var basisInputEdittext: MangeNumberEditText3
    lateinit var onePriceInputEdittext: MangeNumberEditText2
    lateinit var listednumberEdittext: MangeNumberEditText2
    lateinit var performance_bond:EditText
    lateinit var startInputNumber:EditText
    lateinit var whole_list:CheckBox
    lateinit var no_friend: CheckBox

    /**
     * 校验
     */
    fun check(): Boolean {
        // A template is required for every listing type, so this runs before the type branches.
        if (selectPerformanceStepData.value?.autoid.isNullOrEmpty()) {
            ToastUtils.showLong("请选择履约模版")
            return false
        }
        // Listing type "1" needs a price. Type "2" instead needs quote goods and a basis. Any
        // other value, including null, falls to the last branch.
        if (listedType.value?.id == "1") {
            if(onePriceInputEdittext.text.toString().isEmpty()){
                ToastUtils.showLong("请输入挂牌价格")
                return false
            }
            // Only the exact texts "0", "0.0" and "0.00" are rejected. Other spellings of zero
            // reach the later checks.
            if (onePriceInputEdittext.text.toString()=="0" ||onePriceInputEdittext.text.toString()=="0.0"||onePriceInputEdittext.text.toString()=="0.00"){
                ToastUtils.showLong("挂牌价格不能为0")
                return false
            }
            if(listednumberEdittext.text.toString().isEmpty()){
                ToastUtils.showLong("请输入挂牌数量")
                return false
            }
            if (listednumberEdittext.text.toString()=="0" ||listednumberEdittext.text.toString()=="0.0"||listednumberEdittext.text.toString()=="0.00"){
                ToastUtils.showLong("挂牌数量不能为0")
                return false
            }
            if(startInputNumber.text.toString().isEmpty()){
                ToastUtils.showLong("请输入起摘数量")
                return false
            }
            // Type "2" takes the minimum from data1 and also requires a delivery month. Any other
            // type takes it from data.
            if(type=="2"){
                // Elvis binds tighter than "<", so a null minivalue gives a floor of 0. Example:
                // minivalue "100" with input "50" is rejected.
                if (startInputNumber.text.toString().toLong() <data1.minivalue?.toLong()?:0){
                    ToastUtils.showLong("起摘数量不能小于${data1.minivalue}")
                    return false
                }
            }else{
                if (startInputNumber.text.toString().toLong() <data.minivalue?.toLong()?:0){
                    ToastUtils.showLong("起摘数量不能小于${data.minivalue}")
                    return false
                }
            }

            if(type=="2"){
                if(month_text.text.toString().isEmpty()){
                    ToastUtils.showLong("请选择交收月")
                    return false
                }
            }


        } else if (listedType.value?.id == "2") {
            if (selectGoodsInfo.value?.value.isNullOrEmpty()){
                ToastUtils.showLong("请选择行情商品")
                return false
            }

            if(basisInputEdittext.text.toString().isEmpty()){
                ToastUtils.showLong("请输入基差")
                return false
            }

            if(listednumberEdittext.text.toString().isEmpty()){
                ToastUtils.showLong("请输入挂牌数量")
                return false
            }
            if (listednumberEdittext.text.toString()=="0" ||listednumberEdittext.text.toString()=="0.0"||listednumberEdittext.text.toString()=="0.00"){
                ToastUtils.showLong("挂牌数量不能为0")
                return false
            }
            if(startInputNumber.text.toString().isEmpty()){
                ToastUtils.showLong("请输入起摘数量")
                return false
            }
            if(type=="2"){
                if (startInputNumber.text.toString().toLong() <data1.minivalue?.toLong()?:0){
                    ToastUtils.showLong("起摘数量不能小于${data1.minivalue}")
                    return false
                }
            }else{
                if (startInputNumber.text.toString().toLong() <data.minivalue?.toLong()?:0){
                    ToastUtils.showLong("起摘数量不能小于${data.minivalue}")
                    return false
                }
            }

            if(type=="2"){
                if(month_text.text.toString().isEmpty()){
                    ToastUtils.showLong("请选择交收月")
                    return false
                }
            }


        } else {
            if(onePriceInputEdittext.text.toString().isEmpty()){
                ToastUtils.showLong("请输入挂牌价格")
                return false
            }
            if (onePriceInputEdittext.text.toString()=="0" ||onePriceInputEdittext.text.toString()=="0.0"||onePriceInputEdittext.text.toString()=="0.00"){
                ToastUtils.showLong("挂牌价格不能为0")
                return false
            }
            if(listednumberEdittext.text.toString().isEmpty()){
                ToastUtils.showLong("请输入挂牌数量")
                return false
            }
            if (listednumberEdittext.text.toString()=="0" ||listednumberEdittext.text.toString()=="0.0"||listednumberEdittext.text.toString()=="0.00"){
                ToastUtils.showLong("挂牌数量不能为0")
                return false
            }
            // When the whole lot is listed, the start quantity is neither required nor compared
            // with the minimum.
            if (!whole_list.isChecked){
                if(startInputNumber.text.toString().isEmpty()){
                    ToastUtils.showLong("请输入起摘数量")
                    return false
                }
                if(type=="2"){
                    if (startInputNumber.text.toString().toLong() <data1.minivalue?.toLong()?:0){
                        ToastUtils.showLong("起摘数量不能小于${data1.minivalue}")
                        return false
                    }
                }else{
                    if (startInputNumber.text.toString().toLong() <data.minivalue?.toLong()?:0){
                        ToastUtils.showLong("起摘数量不能小于${data.minivalue}")
                        return false
                    }
                }


            }

            // Only the last branch requires a performance bond ratio and a friend choice.
            if(performance_bond.text.toString().isEmpty()){
                ToastUtils.showLong("请输入履约保证金比例")
                return false
            }

            if(performance_bond.text.toString()=="0"||performance_bond.text.toString()=="0.0"||performance_bond.text.toString()=="0.00"){
                ToastUtils.showLong("履约保证金比例不能为0")
                return false
            }

            // The friend list may be empty only when no_friend is checked.
            if (!no_friend.isChecked){
                if(selectFriendList.value.isNullOrEmpty()){
                    ToastUtils.showLong("请选择朋友")
                    return false
                }
            }

        }

        return true
    }

    /**
     * 挂牌信息
     */
    val data: HoldLBData by lazy {
        // Throws if the "data" extra is absent. Being lazy, it is read only when check() reaches a
        // non-"2" type branch, so a type "2" caller need not supply it.
        intent.getParcelableExtra<HoldLBData>("data")!!
    }

    val data1: HnstWrPositionData by lazy {
        // Same rule for "data1": read only by the type "2" branches of check(), and throws there
        // if the extra is absent.
        intent.getParcelableExtra<HnstWrPositionData>("data1")!!
    }

    val thisTag by lazy {
        // A missing extra becomes "".
        intent.getStringExtra("tag")?: ""
    }

}
