/*
 * Holds one listed delivery-goods choice and carries it between Android components through a
 * Parcel. The getters scan the factory-item groups on every call. A group of type "1" yields the
 * selected warehouse id or value. Groups of any other type feed a comma-joined string of selected
 * values. factoryItems turns each group into a protobuf DGFactoryItems for the trade request. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.os.Parcel
import android.os.Parcelable

import cn.taldevan.rma.global.data.FtDeliveryGoodsDataListData
import cn.taldevan.rma.global.data.WrFtWrstandard
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1

data class ListedData(var goodsCode: String? = "",var goodsId: String? = "",var deliveryGoodsID: String? = "",var deliveryGoodsName: String? = "",var wrFtWrstandard: WrFtWrstandard? = WrFtWrstandard(),var deliveryMonth: String? = "",
                      var wrStandardFactoryItemDataList:List<FtDeliveryGoodsDataListData>? = ArrayList()) :Parcelable{
    /**
     * If several items in a type-"1" group are selected, the last one scanned wins. With no
     * selection, or a null list, the result is an empty string, never null.
     */
    val warehouseid: String? get() {
        var warehouseid = ""
        wrStandardFactoryItemDataList?.forEach {
            if (it.dgfactoryitemtypeid == "1" ){
                it.itemlst?.forEach {
                    if (it.isSelect ==1) {
                        warehouseid =  it.warehouseid ?: ""
                    }
                }
            }
        }
        return warehouseid
    }

    /**
     * Same scan as warehouseid, but returns the display value instead of the id.
     */
    val warehousename: String? get() {
        var warehouseid = ""
        wrStandardFactoryItemDataList?.forEach {
            if (it.dgfactoryitemtypeid == "1" ){
                it.itemlst?.forEach {
                    if (it.isSelect ==1) {
                        warehouseid = it.dgfactoryitemvalue ?: ""
                    }
                }
            }
        }
        return warehouseid
    }

    val dgitemname: String? get() {
        var warehouseid = ""
        wrStandardFactoryItemDataList?.forEach {
            if (it.dgfactoryitemtypeid !="1" ){
                it.itemlst?.forEach {
                    if (it.isSelect ==1) {
                        // Each value is prefixed with a comma, so selections A and B give ",A,B",
                        // with a leading comma. A null value appends the text "null".
                        warehouseid += "," + it.dgfactoryitemvalue
                    }
                }
            }
        }
        return warehouseid
    }

    val factoryItems: List<WarehouseTradeMI1.DGFactoryItems> get() {
        val factoryItems = mutableListOf<WarehouseTradeMI1.DGFactoryItems>()
        wrStandardFactoryItemDataList?.forEach {
            val factoryItemDGUnit = WarehouseTradeMI1.DGFactoryItems.newBuilder()
            // A null type id becomes 0, while a non-numeric one makes toLong() throw
            // NumberFormatException.
            factoryItemDGUnit.dgFactoryItemTypeID = it.dgfactoryitemtypeid?.toLong() ?: 0
             it.itemlst?.forEach {
                 if (it.isSelect ==1) {
                     // The last selected item wins. With no selection, the builder's item id stays
                     // unset.
                     factoryItemDGUnit.dgFactoryItemID = it.dgfactoryitemid?.toLong() ?: 0
                 }
             }
            // Every group is built with item type mode 1, whatever its type id.
            factoryItemDGUnit.itemTypeMode = 1
            factoryItems.add(factoryItemDGUnit.build())
        }
        return factoryItems
    }

    /**
     * Reads four strings, the WrFtWrstandard parcelable, a string and the typed list, matching
     * writeToParcel. Reordering either side shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(WrFtWrstandard::class.java.classLoader),
        parcel.readString(),
        parcel.createTypedArrayList(FtDeliveryGoodsDataListData)) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(goodsCode)
        parcel.writeString(goodsId)
        parcel.writeString(deliveryGoodsID)
        parcel.writeString(deliveryGoodsName)
        parcel.writeParcelable(wrFtWrstandard, flags)
        parcel.writeString(deliveryMonth)
        parcel.writeTypedList(wrStandardFactoryItemDataList)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the framework finds the static CREATOR field that
     * Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<ListedData> {
        override fun createFromParcel(parcel: Parcel): ListedData {
            return ListedData(parcel)
        }

        override fun newArray(size: Int): Array<ListedData?> {
            return arrayOfNulls(size)
        }
    }
}
