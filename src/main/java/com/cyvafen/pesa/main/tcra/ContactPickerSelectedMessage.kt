/*
 * Supplies a constant message string, which is returned each time the object is invoked.
 */
package com.cyvafen.pesa.main.tcra

internal object ContactPickerSelectedMessage : () -> String {
    override fun invoke(): String = "Show contact picker selected"
}
