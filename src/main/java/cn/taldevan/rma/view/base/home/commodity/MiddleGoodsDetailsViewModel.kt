/*
 * Holds the detail rows as an observable LiveData list of strings.
 */
package cn.taldevan.rma.view.base.home.commodity

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.view.base.BaseViewModel

class MiddleGoodsDetailsViewModel : BaseViewModel() {

    val middleGoodsDetailsDataList = MutableLiveData<List<String>>()

}
