/*
 * Confirm and cancel visibility presets, like ButtonSetup but with no receipt flag.
 */
package com.cyvafen.pesa

enum class ButtonSetupIPO (
    val showConfirm : Boolean,
    val showCancel : Boolean
) {
    CONFIRM_AND_CANCEL(true, true),
    ONLY_CONFIRM(true, false),
    ONLY_CANCEL(false, true),
    NONE(false, false)
}
