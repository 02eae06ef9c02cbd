package com.mivarex.store.data.request

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class PurchaseCalculationReq() : Parcelable {
	var Sku: ArrayList<PurchaseGoodsIntroReq> = ArrayList()
	var From: Int = 1
	var CouponUserId: Long? = null

	/**
	 * Reads must match writeToParcel's order exactly: Sku list, then From, then CouponUserId.
	 */
	constructor(parcel: Parcel) : this() {
		// A null list keeps the empty default, so Sku is never null.
		parcel.createTypedArrayList(PurchaseGoodsIntroReq.CREATOR)?.let {
			Sku = it
		}
		From = parcel.readInt()
		// readValue returns a boxed Long or null, so a missing coupon survives the round trip.
		CouponUserId = parcel.readValue(Long::class.java.classLoader) as? Long
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeTypedList(Sku)
		parcel.writeInt(From)
		// writeValue is used because writeLong cannot carry null.
		parcel.writeValue(CouponUserId)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<PurchaseCalculationReq> {
		override fun createFromParcel(parcel: Parcel): PurchaseCalculationReq {
			return PurchaseCalculationReq(parcel)
		}

		override fun newArray(size: Int): Array<PurchaseCalculationReq?> {
			return arrayOfNulls(size)
		}
	}

}
