/*
 * Dialog state that opens the change-PIN dialog with its three-field form.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

data class ChangePinDisplayedViewState(
    val content: ChangePinFormContent
) :
    DialogDisplayedViewState(DisplayedDialog.CHANGE_PIN)
