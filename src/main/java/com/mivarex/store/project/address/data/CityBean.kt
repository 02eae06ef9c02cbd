/*
 * A city node in the area tree that holds its regions. A null Name or Code is returned as an empty
 * string.
 */
package com.mivarex.store.project.address.data

import androidx.annotation.Keep
import app.address.model.AreaItem

@Keep
class CityBean : AreaItem {
	var Code: String? = null
	var Name: String? = null
	var Children: MutableList<RegionBean>? = null

	override fun getPickerViewText(): String = Name ?: ""

	override val dataCode get() = Code ?: ""
}
