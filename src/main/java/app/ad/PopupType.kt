/*
 * A singleton ad type with id 1 and path popup.
 */
package app.ad

object PopupType : AdType(1, "popup")
