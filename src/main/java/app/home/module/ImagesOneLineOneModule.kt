package app.home.module

// 图片-- 一张通图
object ImagesOneLineOneModule :
    HomeModuleType("images","one-line-one",21)
