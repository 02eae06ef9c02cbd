/*
 * One SKU code and quantity for cart calculation, usable as JSON and as a Parcelable whose
 * constructor reads the string then the int, matching writeToParcel.
 */
package com.mivarex.store.data.request

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class ShoppingCartCalcSkuReq(
    val SkuCode : String,
    var Num : Int
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(SkuCode)
        parcel.writeInt(Num)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShoppingCartCalcSkuReq> {
        override fun createFromParcel(parcel: Parcel): ShoppingCartCalcSkuReq {
            return ShoppingCartCalcSkuReq(parcel)
        }

        override fun newArray(size: Int): Array<ShoppingCartCalcSkuReq?> {
            return arrayOfNulls(size)
        }
    }
}
