/*
 * A singleton ad type with id 5 and path profile/banner.
 */
package app.ad

object ProfileBannerType : AdType(5, "profile/banner")
