/*
 * Pairs one MiddleGoodsData with a mutable cvListData list, read from the JSON keys
 * middleGoodsData and cvList.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

data class MiddleGoodsDetails(@SerializedName("middleGoodsData") val middleGoodsData: MiddleGoodsData = MiddleGoodsData(),
                              @SerializedName("cvList") val cvList: MutableList<cvListData> = mutableListOf()
)
