/*
 * Holds app-wide constants: request identifiers, a push configuration key, the unauthorized status
 * code, and paging, buffer and tab values.
 */
package app.network.config

object AppConfig {
    const val appId = "YOUR_APP_ID"
    const val appKey = "YOUR_APP_KEY"
    const val platformCode = "00"
    const val channelCode = "00"
    const val token = "YOUR_TOKEN"
    const val pushUdidKey = "CONFIG_PUSH_UDID"

    const val statusUnauthorized = 401

    const val defaultPage = 1

    const val maxBufferSize = 128

    /**
     * The tab constants match their indices in tabNames, where index 0 is "index".
     */
    const val tabClassify = 1
    const val tabCart = 2
    const val tabMy = 3

    val tabNames = arrayOf("index", "classify", "cart", "my")
}
