package app.home.module

// 横幅海报-顶部
object BannerTopModule : HomeModuleType("banner","top",1)
