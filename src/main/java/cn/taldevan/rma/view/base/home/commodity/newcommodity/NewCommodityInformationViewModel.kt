/*
 * Holds the screen state for picking commodities as two lists, middle goods details and delivery
 * goods details, each in a LiveData that the UI observes. The query methods build a parameter map
 * from the logged-in user in GlobalDataCollection, pass it to the commodity manager of
 * MyApplication and publish the result only on success. The toggle handlers never change an
 * element in place: they copy the current list, swap the clicked element for a data-class copy
 * with one 0/1 flag flipped, and publish the new list. A query must have filled a list before its
 * toggles have anything to flip.
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.DeliveryGoodsDetailData
import cn.taldevan.rma.global.data.MiddleGoodsDetail
import cn.taldevan.rma.global.data.MiddleGoodsDetails
import cn.taldevan.rma.global.data.TBGoodsGroup
import cn.taldevan.rma.global.data.XhWrstandard
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

/**
 * All state lives in the three LiveData fields below; the methods only read and replace their
 * values.
 */
class NewCommodityInformationViewModel : BaseViewModel() {
    /**
     * Single record from queryMiddleGoodsDetails: the first element of the response, or null when
     * the response is null or empty.
     */
    val middleGoodsDetails = MutableLiveData<MiddleGoodsDetails>()
    /**
     * The index arguments of the middle-goods toggles refer to positions in this list.
     */
    val middleGoodsDetailsList = MutableLiveData<List<MiddleGoodsDetail>>()
    /**
     * Delivery goods list; each element may carry a nested wdlst that
     * setOnWrstandMiddleGoodsOnClick toggles by sonIndex.
     */
    val deliveryGoodsDetailList = MutableLiveData<List<DeliveryGoodsDetailData>>()

    fun queryMiddleGoodsDetails() {
        // If any link of the chain is null, userID.toString() gives the text "null" through
        // Kotlin's nullable toString, so the key is always present.
        val mapOf = mapOf(
            "userid" to GlobalDataCollection.getInstance()?.loginRsp?.userID.toString()
        )
        // A null application instance or manager skips the request without any callback. errMsg is
        // not read, and on failure the LiveData keeps whatever it held.
        MyApplication.instance?.commodityManager?.queryMiddleGoodsDetails(mapOf) { isSuccess, data, errMsg ->
            if (isSuccess) {
                // postValue can be called from any thread, so it works wherever the manager runs
                // this callback.
                middleGoodsDetails.postValue(data?.firstOrNull())
            }
        }
    }
    fun queryDeliveryGoodsDetailList() {
        val mapOf = mapOf(
            "userid" to GlobalDataCollection.getInstance()?.loginRsp?.userID.toString(),
            "usertype" to (GlobalDataCollection.getInstance()?.userAccountData?.usertype?.toString() ?: "")
        )
        MyApplication.instance?.commodityManager?.queryDeliveryGoodsDetail(mapOf) { isSuccess, data, errMsg ->
            if (isSuccess) {
                // The whole response replaces the list, so flags the toggles set on the previous
                // list are replaced by whatever the response holds.
                deliveryGoodsDetailList.postValue(data)
            }
        }
    }

    fun queryMiddleGoodsDetailList() {

        val mapOf = mapOf(
            "userid" to GlobalDataCollection.getInstance()?.loginRsp?.userID.toString(),
            "usertype" to (GlobalDataCollection.getInstance()?.userAccountData?.usertype?.toString() ?: "")
        )
        // Takes the same parameters as the delivery query but calls a different manager method.
        // Its result feeds the list used by the warehouse, futures and spot toggles.
        MyApplication.instance?.commodityManager?.queryMiddleGoodsDetail(mapOf) { isSuccess, data, errMsg ->
            if (isSuccess) {
                middleGoodsDetailsList.postValue(data)
            }
        }
    }


    /**
     * 全部仓库点击
     */
    fun setOnAllHedgeClick(index: Int) {
        // Flips isAllSelect of the element at index. Example: with [A(0), B(0), C(1)] and index 1,
        // the new list is [A, B with 1, C]. An index outside the list matches nothing, so a new
        // list with the same content is set. A null list leads to an empty list being set.
        val commodityBeans = ArrayList<MiddleGoodsDetail>()
        middleGoodsDetailsList.value?.let { list ->
            list.forEach { detail ->
                val dd = middleGoodsDetailsList.value
                // The position is found with indexOf, which compares elements with equals, rather
                // than with a loop counter.
                if (dd != null && index == dd.indexOf(detail)) {
                    // Only 0 turns into 1; any other value, not just 1, turns into 0.
                    if (detail.isAllSelect == 0) {
                        commodityBeans.add(
                            detail.copy(
                                isAllSelect = 1
                            )
                        )
                    } else {
                        commodityBeans.add(
                            detail.copy(
                                isAllSelect = 0
                            )
                        )
                    }
                } else {
                    commodityBeans.add(detail)
                }
            }
        }
        // Setting value updates it at once on the main thread, so the next click reads the list
        // this click built.
        this.middleGoodsDetailsList.value = commodityBeans
    }
    /**
     * 点击仓单
     */
    fun setOnWrstandMiddleGoodsOnClick(index: Int, sonIndex: Int) {
        // Two-level toggle: index picks the delivery element, and sonIndex picks an entry of its
        // wdlst whose isClickMiddle flips. Example: index 0 and sonIndex 2 flip wdlst[2] of
        // element 0 and keep every other entry and element as it is.
        val deliveryGoodsBeans = ArrayList<DeliveryGoodsDetailData>()
        val d1 = deliveryGoodsDetailList.value
        deliveryGoodsDetailList.value?.let { list ->
            list.forEach { deliveryGoods ->
                if (d1 != null && index == d1.indexOf(deliveryGoods)) {
                    val commodityBeanss = ArrayList<XhWrstandard>()
                    // If wdlst is null the loop is skipped, and the copied element gets an empty
                    // wdlst rather than null.
                    d1[index].wdlst?.forEach { x1 ->
                        val dd1 = d1[index].wdlst
                        if (dd1 != null && sonIndex == dd1.indexOf(x1)) {
                            if (x1.isClickMiddle == 0) {
                                commodityBeanss.add(
                                    x1.copy(
                                        isClickMiddle = 1
                                    )
                                )
                            } else {
                                commodityBeanss.add(
                                    x1.copy(
                                        isClickMiddle = 0
                                    )
                                )
                            }


                        } else {
                            commodityBeanss.add(x1)
                        }

                    }
                    // Only the clicked element is copied with the rebuilt child list; the other
                    // elements are reused as they are.
                    deliveryGoodsBeans.add(
                        deliveryGoods.copy(
                            wdlst = commodityBeanss
                        )
                    )
                } else {
                    deliveryGoodsBeans.add(deliveryGoods)
                }

            }
        }
        // postValue hands the list to the main thread later, so deliveryGoodsDetailList.value
        // still returns the old list until that happens.
        this.deliveryGoodsDetailList.postValue(deliveryGoodsBeans)
    }

    /**
     * 期货全部仓库点击
     */
    fun setOnHedgeFutureAllClick(index: Int) {
        // Same toggle pattern as setOnAllHedgeClick, applied to isFutureTypeSelect: 0 becomes 1,
        // and anything else becomes 0.
        val commodityBeans = ArrayList<MiddleGoodsDetail>()
        middleGoodsDetailsList.value?.let { list ->
            list.forEach { detail ->
                val dd = middleGoodsDetailsList.value
                if (dd != null && index == dd.indexOf(detail)) {
                    if (detail.isFutureTypeSelect == 0) {
                        commodityBeans.add(
                            detail.copy(
                                isFutureTypeSelect = 1
                            )
                        )
                    } else {
                        commodityBeans.add(
                            detail.copy(
                                isFutureTypeSelect = 0
                            )
                        )
                    }
                } else {
                    commodityBeans.add(detail)
                }
            }
        }
        this.middleGoodsDetailsList.postValue(commodityBeans)
    }
    /**
     * 现货全部仓库点击
     */
    fun setOnHedgeSpotAllClick(index: Int) {
        // Same pattern on isSpotTypeSelect. The other flags of the element, including
        // isFutureTypeSelect and isAllSelect, are copied unchanged.
        val commodityBeans = ArrayList<MiddleGoodsDetail>()
        middleGoodsDetailsList.value?.let { list ->
            list.forEach { detail ->
                val dd = middleGoodsDetailsList.value
                if (dd != null && index == dd.indexOf(detail)) {
                    if (detail.isSpotTypeSelect == 0) {
                        commodityBeans.add(
                            detail.copy(
                                isSpotTypeSelect = 1
                            )
                        )
                    } else {
                        commodityBeans.add(
                            detail.copy(
                                isSpotTypeSelect = 0
                            )
                        )
                    }
                } else {
                    commodityBeans.add(detail)
                }
            }
        }
        this.middleGoodsDetailsList.postValue(commodityBeans)
    }

    /**
     * 全部期货点击
     */
    fun setOnHedgeFutureClick(index: Int, sonIndex: Int) {
        // Two-level toggle on middle goods: index picks the element, and sonIndex picks an entry
        // of its gplist whose isFutureSelect flips.
        val commodityBeans = ArrayList<MiddleGoodsDetail>()
        val d1 = middleGoodsDetailsList.value
        middleGoodsDetailsList.value?.let { list ->
            list.forEach { detail ->
                if (d1 != null && index == d1.indexOf(detail)) {
                    val commodityBeanss = ArrayList<TBGoodsGroup>()
                    // A null gplist leaves the copied element with an empty gplist.
                    d1[index].gplist?.forEach { x1 ->
                        val dd1 = d1[index].gplist
                        if (dd1 != null && sonIndex == dd1.indexOf(x1)) {
                            if (x1.isFutureSelect == 0) {
                                commodityBeanss.add(
                                    x1.copy(
                                        isFutureSelect = 1
                                    )
                                )
                            } else {
                                commodityBeanss.add(
                                    x1.copy(
                                        isFutureSelect = 0
                                    )
                                )
                            }


                        } else {
                            commodityBeanss.add(x1)
                        }

                    }
                    // Only the element at index gets the rebuilt gplist; every other element is
                    // added as it was.
                    commodityBeans.add(
                        detail.copy(
                            gplist = commodityBeanss
                        )
                    )
                } else {
                    commodityBeans.add(detail)
                }

            }
        }
        this.middleGoodsDetailsList.postValue(commodityBeans)
    }
    /**
     * 全部现货点击
     */
    fun setOnHedgeSpotClick(index: Int, sonIndex: Int) {
        val commodityBeans = ArrayList<MiddleGoodsDetail>()
        val d1 = middleGoodsDetailsList.value
        this.middleGoodsDetailsList.postValue(commodityBeans)
    }

    /**
     * 全部仓库点击
     */
    fun setOnAllClick(index: Int) {
        // Flips isSelectAll of the delivery element at index. The delivery toggles below follow
        // the same copy-and-replace pattern on their own flags.
        val deliveryGoodsBeans = ArrayList<DeliveryGoodsDetailData>()

        deliveryGoodsDetailList.value?.let { list ->
            list.forEach { deliveryGoods ->
                val dd = deliveryGoodsDetailList.value
                if (dd != null && index == dd.indexOf(deliveryGoods)) {
                    // 0 becomes 1; anything else becomes 0.
                    if (deliveryGoods.isSelectAll == 0) {
                        deliveryGoodsBeans.add(
                            deliveryGoods.copy(
                                isSelectAll = 1
                            )
                        )
                    } else {
                        deliveryGoodsBeans.add(
                            deliveryGoods.copy(
                                isSelectAll = 0
                            )
                        )
                    }
                } else {
                    deliveryGoodsBeans.add(deliveryGoods)
                }
            }
        }
        this.deliveryGoodsDetailList.postValue(deliveryGoodsBeans)
    }

    /**
     * 品种分类点击
     */
    fun setOnCategoryClick(index: Int) {
        // Flips categoryIsSelect only. isSelectAll, brandIsSelect and hedgeIsSelect of the same
        // element stay as they were, so several flags can be 1 at once.
        val deliveryGoodsBeans = ArrayList<DeliveryGoodsDetailData>()

        deliveryGoodsDetailList.value?.let { list ->
            list.forEach { deliveryGoods ->
                val dd = deliveryGoodsDetailList.value
                if (dd != null && index == dd.indexOf(deliveryGoods)) {
                    if (deliveryGoods.categoryIsSelect == 0) {
                        deliveryGoodsBeans.add(
                            deliveryGoods.copy(
                                categoryIsSelect = 1
                            )
                        )
                    } else {
                        deliveryGoodsBeans.add(
                            deliveryGoods.copy(
                                categoryIsSelect = 0
                            )
                        )
                    }
                } else {
                    deliveryGoodsBeans.add(deliveryGoods)
                }
            }
        }
        this.deliveryGoodsDetailList.postValue(deliveryGoodsBeans)
    }
    /**
     * 品牌点击
     */
    fun setOnBrandClick(index: Int) {
        // Flips brandIsSelect of the element at index; an index outside the list reposts the same
        // elements unchanged.
        val deliveryGoodsBeans = ArrayList<DeliveryGoodsDetailData>()

        deliveryGoodsDetailList.value?.let { list ->
            list.forEach { deliveryGoods ->
                val dd = deliveryGoodsDetailList.value
                if (dd != null && index == dd.indexOf(deliveryGoods)) {
                    if (deliveryGoods.brandIsSelect == 0) {
                        deliveryGoodsBeans.add(
                            deliveryGoods.copy(
                                brandIsSelect = 1
                            )
                        )
                    } else {
                        deliveryGoodsBeans.add(
                            deliveryGoods.copy(
                                brandIsSelect = 0
                            )
                        )
                    }
                } else {
                    deliveryGoodsBeans.add(deliveryGoods)
                }
            }
        }
        this.deliveryGoodsDetailList.postValue(deliveryGoodsBeans)
    }
    /**
     * 仓库点击
     */
    fun setOnHedgeClick(index: Int) {
        // Flips hedgeIsSelect of the element at index in the same way.
        val deliveryGoodsBeans = ArrayList<DeliveryGoodsDetailData>()

        deliveryGoodsDetailList.value?.let { list ->
            list.forEach { deliveryGoods ->
                val dd = deliveryGoodsDetailList.value
                if (dd != null && index == dd.indexOf(deliveryGoods)) {
                    if (deliveryGoods.hedgeIsSelect == 0) {
                        deliveryGoodsBeans.add(
                            deliveryGoods.copy(
                                hedgeIsSelect = 1
                            )
                        )
                    } else {
                        deliveryGoodsBeans.add(
                            deliveryGoods.copy(
                                hedgeIsSelect = 0
                            )
                        )
                    }
                } else {
                    deliveryGoodsBeans.add(deliveryGoods)
                }
            }
        }
        // If the list was null before the click, an empty list is posted.
        this.deliveryGoodsDetailList.postValue(deliveryGoodsBeans)
    }

    /**
     * 点击期货
     */
    fun setOnFutureClick(index: Int, sonIndex: Int) {
        val deliveryGoodsBeans = ArrayList<DeliveryGoodsDetailData>()

        val d1 = deliveryGoodsDetailList.value
        deliveryGoodsDetailList.value?.let { list ->
            list.forEach { deliveryGoods ->
            }
        }
        this.deliveryGoodsDetailList.postValue(deliveryGoodsBeans)
    }
}
