package app.main.layout

/**
 * 底部导航栏
 */
data class MainBottomItem(
    val name: String,
    val resId: Int,
    var count: Int = 0,
    var notice: Boolean = false,
    var select: Boolean = false,//是否选中
)
