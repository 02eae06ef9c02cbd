/*
 * Holds one delivery address, which Gson maps from the JSON keys given in each SerializedName, and
 * which is passed between Android components as a Parcelable. writeToParcel flattens the fields in
 * a fixed order, and the Parcel constructor rebuilds them in that same order, so both sides must
 * change together.
 */
package com.mivarex.store.project.address.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AddressInfoBean(
	// 地址ID
	@SerializedName("Id") var id: Long? = null,

	// 收货人姓名
	@SerializedName("ReceiveName") var receiveName: String? = null,

	// 收货人手机号
	@SerializedName("ReceivePhone") var receivePhone: String? = null,

	// 省
	@SerializedName("Province") var province: String? = null,

	// 省code
	@SerializedName("ProvinceCode") var provinceCode: String? = null,

	// 市
	@SerializedName("City") var city: String? = null,

	// 市code
	@SerializedName("CityCode") var cityCode: String? = null,

	// 区
	@SerializedName("Region") var region: String? = null,

	// 区code
	@SerializedName("RegionCode") var regionCode: String? = null,

	// 详细地址信息
	@SerializedName("DetailAddress") var detailAddress: String? = null,

	// 默认地址，1为默认地址
	@SerializedName("DefaultStatus") var defaultStatus: Int? = null
) : Parcelable {

	/**
	 * This reads fields in exactly the order writeToParcel writes them. For id and defaultStatus,
	 * readValue with a safe cast returns null when null was written.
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
		// A null code becomes the literal text "null". For example, provinceCode "11", cityCode
		// null and regionCode "03" give "11-null-03".
		return "$provinceCode-${cityCode}-$regionCode"
	}

	/**
	 * This is true only when defaultStatus is exactly 1. A null or any other value counts as not
	 * default.
	 */
	val isDefault get() = defaultStatus == 1

	/**
	 * Android looks for a static field named CREATOR, and naming the companion this way provides
	 * that field.
	 */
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
			// writeValue is used for id and defaultStatus so that null survives the round trip,
			// which writeLong or writeInt could not carry.
			writeValue(id)
			writeString(receiveName)
			writeString(receivePhone)
			writeString(province)
			writeString(provinceCode)
			writeString(city)
			writeString(cityCode)
			writeString(region)
			writeString(regionCode)
			writeString(detailAddress)
			writeValue(defaultStatus)
		}
	}
}
