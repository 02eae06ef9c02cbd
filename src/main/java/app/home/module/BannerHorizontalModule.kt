package app.home.module

// 横幅海报-横向滚动
object BannerHorizontalModule : HomeModuleType("banner","horizontal",2)
