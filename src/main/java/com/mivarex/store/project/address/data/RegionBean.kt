/*
 * A leaf node of the area tree with no children. A null Name or Code reads as an empty string.
 */
package com.mivarex.store.project.address.data

import androidx.annotation.Keep
import app.address.model.AreaItem

@Keep
class RegionBean : AreaItem {
	var Code: String? = null
	var Name: String? = null

	override fun getPickerViewText(): String = Name ?: ""

	override val dataCode get() = Code ?: ""

}
