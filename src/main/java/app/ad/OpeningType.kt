/*
 * A singleton ad type with id 2 and path opening.
 */
package app.ad

object OpeningType : AdType(2, "opening")
