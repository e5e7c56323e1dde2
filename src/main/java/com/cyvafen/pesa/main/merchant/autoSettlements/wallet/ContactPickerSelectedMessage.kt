/*
 * Supplies the fixed log text for a contact picker selection.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.wallet

object ContactPickerSelectedMessage: Function0<String> {
    override operator fun invoke() = "Show contact picker selected"
}
