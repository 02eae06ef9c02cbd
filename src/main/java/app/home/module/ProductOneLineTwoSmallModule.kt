package app.home.module

// 商品-- 一行两个小图
object ProductOneLineTwoSmallModule :
    HomeModuleType("product","one-line-two-small",43)
