/*
 * Pairs an event type with its payload held as a JSON string.
 */
package app.data.bean

data class AnalyticsJsonData(
    val eventType:String,
    val jsonData:String
)
