/*
 * Returns the same fixed contact-picker log message on every call, with no inputs or state.
 */
package com.cyvafen.pesa.shop.buybundle

object ShowContactPickerLog : () -> String {

    override fun invoke() = "Show contact picker selected"

}
