/*
 * Function object that returns a fixed status message for the contact-picker selection.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

internal object ContactPickerSelectedMessage : () -> String{
    override fun invoke(): String = "Show contact picker selected"
}
