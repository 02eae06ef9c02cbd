/*
 * A singleton ad type with id 4 and path category/banner.
 */
package app.ad

object CategoryBannerType : AdType(4, "category/banner")
