package app.home.module

// 图片-- 两张横拼
object ImagesOneLineTwoModule :
    HomeModuleType("images","one-line-two",22)
