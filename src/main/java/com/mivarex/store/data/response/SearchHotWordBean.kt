package com.mivarex.store.data.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.mivarex.store.main.R

/**
 * 热搜词
 */
@Keep
class SearchHotWordBean : Parcelable {
	var Word: String? = null
	var JumpType: String? = null
	var JumpData: String? = null
	var TagType: Int = 0

	constructor()

	/**
	 * Fields are read in the same order writeToParcel writes them; changing one order without the
	 * other shifts every value.
	 */
	constructor(parcel: Parcel) : this() {
		Word = parcel.readString()
		JumpType = parcel.readString()
		JumpData = parcel.readString()
		TagType = parcel.readInt()
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(Word)
		parcel.writeString(JumpType)
		parcel.writeString(JumpData)
		parcel.writeInt(TagType)
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Named CREATOR so Android finds the Parcelable creator on the class.
	 */
	companion object CREATOR : Parcelable.Creator<SearchHotWordBean> {
		override fun createFromParcel(parcel: Parcel): SearchHotWordBean {
			return SearchHotWordBean(parcel)
		}

		override fun newArray(size: Int): Array<SearchHotWordBean?> {
			return arrayOfNulls(size)
		}
	}


    /**
     * TagType 1 and 2 map to label icons; any other value gives 0, meaning no icon resource.
     */
    val labelResId: Int
        get() = when (TagType) {
            1 -> R.mipmap.icon_label_hot
            2 -> R.mipmap.icon_label_new
            else -> 0
        }
}
