/*
 * Holds a left and right text pair with a style and padding value for each side, and can be passed
 * through an Android Parcel. The parcel constructor must read fields in the exact order
 * writeToParcel writes them (left text, right text, left style, right style, right padding, left
 * padding), or the values land in the wrong fields.
 */
package cn.taldevan.rma.view.base.future.costs

import android.os.Parcel
import android.os.Parcelable

class OrderDetailData() : Parcelable {
    @JvmField var leftText: String? = null
    @JvmField var rightText: String? = null
    var leftStyle: Int = 0
    var rightStyle: Int = 0
    var rightTextPadding: Int = 0
    var leftTextPadding: Int = 0

    constructor(parcel: Parcel) : this() {
        leftText = parcel.readString()
        rightText = parcel.readString()
        leftStyle = parcel.readInt()
        rightStyle = parcel.readInt()
        rightTextPadding = parcel.readInt()
        leftTextPadding = parcel.readInt()
    }

    /**
     * Callers must set leftText first, since the !! throws on null.
     */
    fun getLeftText(): String {
        return leftText!!
    }

    fun getRightText(): String {
        return rightText!!
    }

    fun setLeftText(leftText: String?) {
        this.leftText = leftText
    }

    fun setRightText(rightText: String?) {
        this.rightText = rightText
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(leftText)
        parcel.writeString(rightText)
        parcel.writeInt(leftStyle)
        parcel.writeInt(rightStyle)
        parcel.writeInt(rightTextPadding)
        parcel.writeInt(leftTextPadding)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * unpacking looks up.
     */
    companion object CREATOR : Parcelable.Creator<OrderDetailData> {
        override fun createFromParcel(parcel: Parcel): OrderDetailData {
            return OrderDetailData(parcel)
        }

        override fun newArray(size: Int): Array<OrderDetailData?> {
            return arrayOfNulls(size)
        }

    }


}
