package com.mivarex.store.data.request

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class PurchaseGoodsIntroReq(): Parcelable {
    var SkuCode : String ?= null
    var Num : Int = 0
    var ActivityId : Long ?= null
    /**
     * Fields are read in the same order writeToParcel writes them; reordering either side corrupts
     * every field after the change.
     */
    constructor(parcel: Parcel) : this() {
        SkuCode = parcel.readString()
        Num = parcel.readInt()
        // writeValue tags the value, so a null ActivityId survives the round trip instead of
        // becoming 0.
        ActivityId = parcel.readValue(Long::class.java.classLoader) as? Long
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(SkuCode)
        parcel.writeInt(Num)
        parcel.writeValue(ActivityId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PurchaseGoodsIntroReq> {
        override fun createFromParcel(parcel: Parcel): PurchaseGoodsIntroReq {
            return PurchaseGoodsIntroReq(parcel)
        }

        override fun newArray(size: Int): Array<PurchaseGoodsIntroReq?> {
            return arrayOfNulls(size)
        }
    }
}
