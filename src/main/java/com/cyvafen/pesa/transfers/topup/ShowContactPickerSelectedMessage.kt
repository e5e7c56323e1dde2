/*
 * Returns the same fixed text on every call and takes no arguments.
 */
package com.cyvafen.pesa.transfers.topup

internal object ShowContactPickerSelectedMessage : Function0<String> {
    override fun invoke(): String = "Show contact picker selected"
}
