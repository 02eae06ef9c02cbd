package app.home.module

// 优惠券
object CouponModule : HomeModuleType("coupon","default",61)
