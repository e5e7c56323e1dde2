/*
 * Payment-confirmation data with amount, a fee that may not be fetched yet and a PIN, formatted
 * through AmountFormatter for display.
 */
package com.cyvafen.pesa.domain.billpay

import com.cyvafen.pesa.domain.Fetchable
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField

import unnamed.obfuscatePin

data class ConfirmationViewState(
        val amount: Double,
        val fee: Fetchable<Double> = Fetchable.none(),
        val pin: ValidatableField<String>,
        internal val amountFormatter: AmountFormatter,
        val payerName: String? = null,
        val VAT: Double? = null,
        val transactionType: String? = null,
        val payeeName: String? = null,
        val payeeNumber: String? = null
) {

    companion object {
        /**
         * Zero amount, no fee and an empty unvalidated PIN.
         */
        val EMPTY = ConfirmationViewState(0.0, Fetchable.none(), UnvalidatedField(""), AmountFormatter())
    }

    /**
     * Fixed at construction; a missing fee counts as 0.0, e.g. amount 100.0 plus fee 2.5 gives
     * 102.5.
     */
    val total: Double = amount + (fee.data ?: 0.0)

    val displayableAmount: String
        get() = amountFormatter.format(amount)

    /**
     * Shows "?" while the fee has no data.
     */
    val displayableFee: String
        get() = fee.data?.let {
            amountFormatter.format(it)
        } ?: "?"

    /**
     * Null for missing or exactly zero VAT, so zero VAT is hidden.
     */
    val displayableVAT: String?
        get() = VAT?.takeIf { it != .0 }?.let(amountFormatter::format)

    val displayableTotal: String
        get() = amountFormatter.format(total)

    override fun toString(): String {
        return "ConfirmationViewState(amount=$amount, fee=$fee, total=$total, pin=${obfuscatePin(pin)})"
    }
}
