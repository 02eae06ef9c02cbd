/*
 * Holds nullable pkgName, attribute, envType, configHost and configIp strings, defaulting null.
 */
package app.data.bean

data class QueryDataBean(
    var pkgName:String? = null,
    var attribute:String? = null,
    var envType:String? = null,
    var configHost:String? = null,
    var configIp:String? = null
)
