/*
 * Bundles which buttons a Dialog shows with the text and background resources for each, defaulting
 * to confirm and cancel with standard labels.
 */
package com.cyvafen.pesa

data class DialogButtonsSetup(
    val showButtons: ButtonSetup = ButtonSetup.CONFIRM_AND_CANCEL,
    val confirmButtonTextId: Int = R.string.confirm,
    val confirmButtonBackgroundResource: Int = R.drawable.confirm_button,
    val cancelButtonTextId: Int = R.string.cancel,
    val cancelButtonBackgroundResource: Int = R.drawable.cancel_button,
    val receiptButtonTextId: Int = R.string.view_receipt,
    val receiptButtonBackgroundResource: Int = R.drawable.share_button
)
