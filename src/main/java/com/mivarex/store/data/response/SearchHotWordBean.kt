/*
 * A hot search word parsed by Gson that can also travel through an Android Parcel, and labelResId
 * maps its tagType to a label icon.
 */
package com.mivarex.store.data.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.mivarex.store.main.R

/**
 * 热搜词
 */
@Keep
class SearchHotWordBean : Parcelable {
	@SerializedName("Word") var word: String? = null
	@SerializedName("JumpType") var jumpType: String? = null
	@SerializedName("JumpData") var jumpData: String? = null
	@SerializedName("TagType") var tagType: Int = 0

	constructor()

	/**
	 * Reads must follow the order writeToParcel writes: word, jumpType, jumpData, then tagType;
	 * reordering either side shifts every value.
	 */
	constructor(parcel: Parcel) : this() {
		word = parcel.readString()
		jumpType = parcel.readString()
		jumpData = parcel.readString()
		tagType = parcel.readInt()
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(word)
		parcel.writeString(jumpType)
		parcel.writeString(jumpData)
		parcel.writeInt(tagType)
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
	 * unmarshalling looks up.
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
     * Worked out on each read: tagType 1 gives the hot icon, 2 the new icon, and any other value
     * gives 0, which is no valid resource id.
     */
    val labelResId: Int
        get() = when (tagType) {
            1 -> R.mipmap.icon_label_hot
            2 -> R.mipmap.icon_label_new
            else -> 0
        }
}
