package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * Parcelable for Gson rows: the row goes into the parcel as its JSON text and comes back through
 * Gson, so a row class needs no hand-written field order. A row class extends this and names
 * `companion object CREATOR : Parcelable.Creator<Row> by GsonParcelable.Creator(Row::class.java)`.
 */
abstract class GsonParcelable : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator<T>(private val type: Class<T>) : Parcelable.Creator<T> {
        override fun createFromParcel(parcel: Parcel): T {
            return Gson().fromJson(parcel.readString(), type)
        }

        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int): Array<T?> {
            return java.lang.reflect.Array.newInstance(type, size) as Array<T?>
        }
    }
}
