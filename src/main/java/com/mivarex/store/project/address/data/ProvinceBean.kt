/*
 * The top node of the area tree, holding its cities in Children. A null Name or Code is returned
 * as an empty string.
 */
package com.mivarex.store.project.address.data

import androidx.annotation.Keep
import app.address.model.AreaItem

@Keep
class ProvinceBean : AreaItem {
	var Code: String? = null
	var Name: String? = null
	var Children: MutableList<CityBean>? = null

	override fun getPickerViewText(): String = Name ?: ""

	override val dataCode get() = Code ?: ""
}
