/*
 * Holds nullable pkgName, status and encryptionStatus strings, all defaulting to null.
 */
package app.data.bean

data class DevModeBean(
    var pkgName:String? = null,
    var status:String? = null,
    var encryptionStatus:String? = null
)
