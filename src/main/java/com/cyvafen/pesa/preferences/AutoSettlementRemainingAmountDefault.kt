/*
 * Zero-argument function object that yields the text 0 as a string, not a number.
 */
package com.cyvafen.pesa.preferences

internal object AutoSettlementRemainingAmountDefault : () -> String {
    override fun invoke(): String = "0"
}
