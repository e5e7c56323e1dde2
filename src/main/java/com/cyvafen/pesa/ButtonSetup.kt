/*
 * Preset combinations of confirm, cancel and receipt button visibility; presets that omit the
 * third flag keep the receipt button hidden.
 */
package com.cyvafen.pesa

enum class ButtonSetup (
    val showConfirm : Boolean,
    val showCancel : Boolean,
    val showReceipt : Boolean = false
) {
    CONFIRM_AND_CANCEL_RECEIPT(true, true, true),
    ONLY_CONFIRM_RECEIPT(true, false, true),
    CONFIRM_AND_CANCEL(true, true),
    ONLY_CONFIRM(true, false),
    ONLY_CANCEL(false, true),
    NONE(false, false)
}
