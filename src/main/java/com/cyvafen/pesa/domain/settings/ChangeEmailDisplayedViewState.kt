/*
 * Dialog view state for CHANGE_EMAIL, carrying the email form content.
 */
package com.cyvafen.pesa.domain.settings

data class ChangeEmailDisplayedViewState(
    val content: ChangeEmailFormContent
) : DialogDisplayedViewState(DisplayedDialog.CHANGE_EMAIL)
