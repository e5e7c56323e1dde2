/*
 * Dialog view state for CHANGE_PIN, carrying the PIN form content.
 */
package com.cyvafen.pesa.domain.settings

data class ChangePinDisplayedViewState(
    val content: ChangePinFormContent
) : DialogDisplayedViewState(DisplayedDialog.CHANGE_PIN)
