package com.mivarex.store.data.request

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class PurchaseCalculationReq() : Parcelable {
	@SerializedName("Sku") var sku: ArrayList<PurchaseGoodsIntroReq> = ArrayList()
	@SerializedName("From") var from: Int = 1
	@SerializedName("CouponUserId") var couponUserId: Long? = null

	/**
	 * Reads must match writeToParcel's order exactly: sku list, then from, then couponUserId.
	 */
	constructor(parcel: Parcel) : this() {
		// A null list keeps the empty default, so sku is never null.
		parcel.createTypedArrayList(PurchaseGoodsIntroReq.CREATOR)?.let {
			sku = it
		}
		from = parcel.readInt()
		// readValue returns a boxed Long or null, so a missing coupon survives the round trip.
		couponUserId = parcel.readValue(Long::class.java.classLoader) as? Long
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeTypedList(sku)
		parcel.writeInt(from)
		// writeValue is used because writeLong cannot carry null.
		parcel.writeValue(couponUserId)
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
