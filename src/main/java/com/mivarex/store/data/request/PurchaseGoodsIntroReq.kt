/*
 * Carries one SKU line of a purchase (code, quantity and optional activity id) as JSON fields
 * named by SerializedName, and as a Parcelable so it can pass between Android components. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them: string, then
 * int, then tagged value.
 */
package com.mivarex.store.data.request

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class PurchaseGoodsIntroReq(): Parcelable {
    @SerializedName("SkuCode") var skuCode : String ?= null
    @SerializedName("Num") var num : Int = 0
    @SerializedName("ActivityId") var activityId : Long ?= null
    /**
     * Reordering this constructor or writeToParcel alone shifts every later read onto the wrong
     * field.
     */
    constructor(parcel: Parcel) : this() {
        skuCode = parcel.readString()
        num = parcel.readInt()
        // writeValue tags the value, so a null activityId survives the round trip instead of
        // becoming 0.
        activityId = parcel.readValue(Long::class.java.classLoader) as? Long
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(skuCode)
        parcel.writeInt(num)
        parcel.writeValue(activityId)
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
