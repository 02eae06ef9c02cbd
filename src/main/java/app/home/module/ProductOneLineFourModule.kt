package app.home.module

// 商品-- 一行四个小图
object ProductOneLineFourModule :
    HomeModuleType("product","one-line-four",44)
