/*
 * A sealed base pairing each ad kind's numeric id with its request path.
 */
package app.ad

sealed class AdType(val typeId: Int, val path: String)
