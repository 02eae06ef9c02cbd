package app.home.module

// 商品-- 一行一个
object ProductOneLineOneModule :
    HomeModuleType("product","one-line-one",41)
