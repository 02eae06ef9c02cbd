/*
 * Defines a picker entry that supplies display text and the area code stored on selection.
 */
package app.address.model

import app.wheel.model.PickerViewTextProvider

interface AreaItem : PickerViewTextProvider {

    val dataCode: String
}
