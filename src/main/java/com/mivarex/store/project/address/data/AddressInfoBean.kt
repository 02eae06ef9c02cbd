package com.mivarex.store.project.address.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AddressInfoBean(
	// 地址ID
	var Id: Long? = null,

	// 收货人姓名
	var ReceiveName: String? = null,

	// 收货人手机号
	var ReceivePhone: String? = null,

	// 省
	var Province: String? = null,

	// 省code
	var ProvinceCode: String? = null,

	// 市
	var City: String? = null,

	// 市code
	var CityCode: String? = null,

	// 区
	var Region: String? = null,

	// 区code
	var RegionCode: String? = null,

	// 详细地址信息
	var DetailAddress: String? = null,

	// 默认地址，1为默认地址
	var DefaultStatus: Int? = null
) : Parcelable {

	/**
	 * Reads must follow the exact order and types used in writeToParcel; a mismatch shifts every
	 * later field.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readValue(Long::class.java.classLoader) as? Long,
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readValue(Int::class.java.classLoader) as? Int
	)

	/**
	 * 组成省市区编码
	 */
	fun buildAddressCode(): String {
		// Joins the three codes with hyphens, e.g. "11-1101-110101"; a null code appears as the
		// text "null".
		return "$ProvinceCode-${CityCode}-$RegionCode"
	}

	/**
	 * Only the value 1 counts as default; null or any other number gives false.
	 */
	val isDefault get() = DefaultStatus == 1

	companion object CREATOR : Parcelable.Creator<AddressInfoBean> {
		override fun createFromParcel(parcel: Parcel): AddressInfoBean {
			return AddressInfoBean(parcel)
		}

		override fun newArray(size: Int) = arrayOfNulls<AddressInfoBean?>(size)
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		with(parcel) {
			// writeValue is used for Id and DefaultStatus so that null survives the round trip,
			// which writeLong or writeInt could not carry.
			writeValue(Id)
			writeString(ReceiveName)
			writeString(ReceivePhone)
			writeString(Province)
			writeString(ProvinceCode)
			writeString(City)
			writeString(CityCode)
			writeString(Region)
			writeString(RegionCode)
			writeString(DetailAddress)
			writeValue(DefaultStatus)
		}
	}
}
