package app.home.module

// 图片-- 四张横拼
object ImagesOneLineFourModule :
    HomeModuleType("images","one-line-four",24)
