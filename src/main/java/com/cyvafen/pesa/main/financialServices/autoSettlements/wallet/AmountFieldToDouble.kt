/*
 * Parses the text field's contents as a Double, giving 0.0 for empty or non-numeric text, so
 * "12.5" becomes 12.5 and "" becomes 0.0.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import android.widget.AutoCompleteTextView

val AmountFieldToDouble: (AutoCompleteTextView) -> Double = {
    it.text.toString()
        .toDoubleOrNull() ?: 0.0
}
