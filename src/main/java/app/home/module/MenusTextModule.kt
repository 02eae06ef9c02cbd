package app.home.module

// 功能模块-文字
object MenusTextModule : HomeModuleType("menus","text",12)
