package app.home.module

// 功能模块-图标
object MenusImageTextModule : HomeModuleType("menus","image-text",11)
