/*
 * Appends each value of a JSON object string to a product name, separated by spaces.
 */
package app.home.ui

import org.json.JSONObject

/**
 * 商品展示名称生成工具：在主标题
 *
 *[name]后依次以空格拼接 [optionValues]（JSON 对象）中各项的值；解析失败时保留已拼接的部分。
 *
 *示例：buildProductName("Logitech M575", "{"颜色":"紫色"}") // "Logitech M575 紫色"。
 *
 */
object ProductNames {
    @JvmStatic
    fun buildProductName(name: String, optionValues: String?): String {
        // When the string is malformed, the JSONObject constructor throws before any value is
        // appended, so only name is returned.
        if (optionValues == null || optionValues.length == 0) {
            return name
        }
        val buffer = StringBuilder()
        buffer.append(name)
        try {
            val jsonObject = JSONObject(optionValues)
            val iterator = jsonObject.keys()
            while (iterator.hasNext()) {
                // Non-string values are appended as their text, so a JSON null adds "null".
                buffer.append(" ").append(jsonObject[iterator.next()])
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return buffer.toString()
    }
}
