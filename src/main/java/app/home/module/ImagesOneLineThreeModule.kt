package app.home.module

// 图片-- 三张横拼
object ImagesOneLineThreeModule :
    HomeModuleType("images","one-line-three",23)
