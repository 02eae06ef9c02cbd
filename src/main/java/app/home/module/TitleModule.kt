package app.home.module

// 标题分割
object TitleModule : HomeModuleType("title","",31)
