package app.home.module

// 横幅海报-中间(卡片)
object BannerCardModule : HomeModuleType("banner","card",3)
