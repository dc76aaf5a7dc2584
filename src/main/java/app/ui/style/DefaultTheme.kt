/*
 * One shared ThemeColors; instance and colors both return this object.
 */
package app.ui.style

object DefaultTheme : ThemeColors() {
    val instance get() = this
    val colors get() = this
}
