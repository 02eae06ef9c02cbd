/*
 * Contract supplying a text color and receiving updates with optional spuId and skuId.
 */
package app.home.callback

interface SearchEventListener {
    fun getTextColor(): Int

    fun onUpdate(viewType: Int, spuId: Long?, skuId: Long?, source: String?)
}
