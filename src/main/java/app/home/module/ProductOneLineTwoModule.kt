package app.home.module

// 商品-- 一行两个
object ProductOneLineTwoModule :
    HomeModuleType("product","one-line-two",42)
