/*
 * Each subclass pairs a server module group and layout type with a holder number.
 */
package app.home.module

sealed class HomeModuleType(moduleName: String, itemName: String?, holderType: Int) {
    val moduleName: String
    val itemName: String?
    val holderType: Int

    init {
        this.moduleName = moduleName
        this.itemName = itemName
        this.holderType = holderType
    }
}
