/*
 * Dialog state that opens the change-email dialog with its form content.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

data class ChangeEmailDisplayedViewState(val content: ChangeEmailFormContent) :
    DialogDisplayedViewState(DisplayedDialog.CHANGE_EMAIL)
