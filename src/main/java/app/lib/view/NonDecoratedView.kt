package app.lib.view

/**
 * 标记：首页列表的分隔装饰跳过实现它的视图
 */
interface NonDecoratedView
