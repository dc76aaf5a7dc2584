/*
 * Single-button dialog card that names its one button confirmView for callers.
 */
package app.call.rating

/**
 * SingleButtonDialogLayout whose one button confirms.
 */
class ConfirmDialogLayout(titleRes: Int, messageRes: Int, iconRes: Int, buttonRes: Int) :
    SingleButtonDialogLayout(titleRes, messageRes, iconRes, buttonRes) {
    val confirmView get() = buttonView
}
