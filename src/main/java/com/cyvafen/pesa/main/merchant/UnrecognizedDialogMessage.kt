/*
 * Builds, when invoked, the message text reporting an unrecognized dialog value taken from the
 * captured DialogDisplayedViewState.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.tigoapp.personalinfo.DialogDisplayedViewState

class UnrecognizedDialogMessage(private val viewState: DialogDisplayedViewState) : () -> String {
    override fun invoke(): String {
        val dialog = viewState.dialog
        return "Unrecognized DisplayedDialog value: $dialog. No dialog displayed. Incomplete implementation?"
    }
}
