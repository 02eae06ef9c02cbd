/*
 * Parcelable preview item holding a URL, a video flag, and a placeholder given either as a URL or
 * as a resource id. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, so both must change together.
 */
package com.mivarex.store.common.project.preview

import android.os.Parcel
import android.os.Parcelable

class BsPreviewEntity(
    var url: String? = null,
    var isVideo: Boolean = false,
    var holderUrl: String? = null,
    var holderRes: Int = 0
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        // The flag travels as one byte, and the constructor reads any nonzero byte as true.
        parcel.writeByte(if (isVideo) 1 else 0)
        parcel.writeString(holderUrl)
        parcel.writeInt(holderRes)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BsPreviewEntity> {
        override fun createFromParcel(parcel: Parcel): BsPreviewEntity {
            return BsPreviewEntity(parcel)
        }

        override fun newArray(size: Int): Array<BsPreviewEntity?> {
            return arrayOfNulls(size)
        }
    }
}
