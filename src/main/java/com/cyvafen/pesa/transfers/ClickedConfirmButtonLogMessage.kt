/*
 * Returns a fixed log message for a confirm-button click.
 */
package com.cyvafen.pesa.transfers

object ClickedConfirmButtonLogMessage : () -> String {
    override fun invoke() = "Clicked Confirm Button"
}
