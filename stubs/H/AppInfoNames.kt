/*
 * Stands in for the release build's H.f_2 (not a library class): its static a(prefix, value,
 * suffix) is the string concatenation "$prefix$value$suffix" that R8 outlined from the screens.
 */
package H

object f_2 {
    @JvmStatic
    fun a(prefix: String?, value: Any?, suffix: String?): String = "$prefix$value$suffix"
}
