/*
 * Holds the parts of a parsed URL; getLastPath returns the final path segment, or "" when paths is
 * empty.
 */
package app.network.config

data class UrlParseResult(
    val url: String,
    val scheme: String,
    val host: String,
    val paths: List<String>,
    val fragments: List<String>?,
    val queryMap: Map<String, String>?
) {
    fun getLastPath(): String {
        return if (paths.isEmpty()) {
            ""
        } else {
            paths[paths.size - 1]
        }
    }
}
