package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.os.Parcel
import android.os.Parcelable

import cn.taldevan.rma.global.data.FtDeliveryGoodsDataListData
import cn.taldevan.rma.global.data.WrFtWrstandard
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1

data class ListedData(var goodsCode: String? = "",var goodsId: String? = "",var DeliveryGoodsID: String? = "",var DeliveryGoodsName: String? = "",var WrFtWrstandard: WrFtWrstandard? = WrFtWrstandard(),var DeliveryMonth: String? = "",
                      var FactoryItemsList:List<FtDeliveryGoodsDataListData>? = ArrayList()) :Parcelable{
    /**
     * Only the factory item type "1" group is scanned. If several entries are selected, the last
     * one wins. Returns "" when none is selected.
     */
    fun getWarehouseid(): String? {
        var warehouseid = ""
        FactoryItemsList?.forEach {
            if (it.dgfactoryitemtypeid == "1" ){
                it.itemlst?.forEach {
                    if (it.isSelect() ==1) {
                        warehouseid =  it.warehouseid ?: ""
                    }
                }
            }
        }
        return warehouseid
    }

    /**
     * Same scan as getWarehouseid, but returns the display value instead of the id.
     */
    fun getWarehousename(): String? {
        var warehouseid = ""
        FactoryItemsList?.forEach {
            if (it.dgfactoryitemtypeid == "1" ){
                it.itemlst?.forEach {
                    if (it.isSelect() ==1) {
                        warehouseid = it.dgfactoryitemvalue ?: ""
                    }
                }
            }
        }
        return warehouseid
    }

    /**
     * Covers every type except "1". Each selected value gets a leading comma, so selecting A and B
     * gives ",A,B".
     */
    fun getdgitemname(): String? {
        var warehouseid = ""
        FactoryItemsList?.forEach {
            if (it.dgfactoryitemtypeid !="1" ){
                it.itemlst?.forEach {
                    if (it.isSelect() ==1) {
                        warehouseid += "," + it.dgfactoryitemvalue
                    }
                }
            }
        }
        return warehouseid
    }

    /**
     * Builds one entry per factory item type. If no entry is selected, dgFactoryItemID keeps the
     * builder default; if several are, the last wins. toLong throws on non-numeric ids.
     */
    fun getFactoryItems(): List<WarehouseTradeMI1.DGFactoryItems>{
        val factoryItems = mutableListOf<WarehouseTradeMI1.DGFactoryItems>()
        FactoryItemsList?.forEach {
            val factoryItemDGUnit = WarehouseTradeMI1.DGFactoryItems.newBuilder()
            factoryItemDGUnit.dgFactoryItemTypeID = it.dgfactoryitemtypeid?.toLong() ?: 0
             it.itemlst?.forEach {
                 if (it.isSelect() ==1) {
                     factoryItemDGUnit.dgFactoryItemID = it.dgfactoryitemid?.toLong() ?: 0
                 }
             }
            factoryItemDGUnit.itemTypeMode = 1
            factoryItems.add(factoryItemDGUnit.build())
        }
        return factoryItems
    }

    /**
     * The read order must match writeToParcel field for field, or values land in the wrong
     * properties.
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
        parcel.writeString(DeliveryGoodsID)
        parcel.writeString(DeliveryGoodsName)
        parcel.writeParcelable(WrFtWrstandard, flags)
        parcel.writeString(DeliveryMonth)
        parcel.writeTypedList(FactoryItemsList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ListedData> {
        override fun createFromParcel(parcel: Parcel): ListedData {
            return ListedData(parcel)
        }

        override fun newArray(size: Int): Array<ListedData?> {
            return arrayOfNulls(size)
        }
    }
}
