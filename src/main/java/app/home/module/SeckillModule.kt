package app.home.module

// 秒杀
object SeckillModule : HomeModuleType("seckill","default",51)
