/*
 * Holds everything a transaction confirmation screen shows: recipient, amount, fees, taxes,
 * optional transfer details and PIN input state. Numeric fields stay raw, and the computed total
 * and display strings are derived from them on each read through the held AmountFormatter. A fee
 * of -1.0 marks "no fee": it is left out of total and shown as an empty string.
 */
package com.cyvafen.pesa.domain.main

import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField

data class TransactionConfirmViewState(
        val recipientHeader: Recipient,
        val amount: Double,
        val fee: Double,
        val description: String?,
        val pin: ValidatableField<String> = UnvalidatedField(""),
        val sendAsVoucher: Boolean? = null,
        val enableConfirmButton: Boolean = true,
        val transactionDate: String = "",
        val location: String = "",
        val country: String? = null,
        val network: String? = null,
        val companyNumber: String? = null,
        val additionalInfo: String? = null,
        val amountFormatter: AmountFormatter,
        val displayablePayerName : String? = null,
        val isCardView : Boolean? = null,
        val cardNumber: String? = null,
        val sendAsCashOut: Boolean? = null,
        val cashOutFee: Double = 0.0,
        var VAT: Double?=null,
        val payeeName: String? = null,
        val payeeNumber: String? = null,
        val transactionType: String? = null,
        var levyTax: Double? = null,
        var discount: Double? = null
) {
    // A fee of -1.0 means no fee applies
    val total = amount + (if (fee == -1.0) 0.0 else fee) + cashOutFee + (levyTax ?: 0.0)

    val displayableAmount: String
        get() = amountFormatter.format(amount)

    /**
     * Gives an empty string for the -1.0 no-fee marker, so no fee text is shown; any other fee,
     * including 0.0, is formatted.
     */
    val displayableFee: String
        get() = if (fee == -1.0) "" else amountFormatter.format(fee)

    val displayableCashOutFee: String
        get() = amountFormatter.format(cashOutFee)

    /**
     * Formats total, which adds only the fee (unless it is -1.0), the cash-out fee and the levy,
     * not VAT or discount; for example, amount 100.0, fee -1.0, cashOutFee 5.0 and levyTax null
     * give 105.0.
     */
    val displayableTotal: String
        get() = amountFormatter.format(total)

    /**
     * A null levy is formatted as zero.
     */
    val displayableLevyTax: String
        get() = amountFormatter.format(levyTax ?: 0.0)

    /**
     * Returns null when VAT is null, 0.0 or -1.0, so callers can hide the VAT line; otherwise it
     * returns the formatted value.
     */
    val displayableVAT: String?
        get() = VAT?.let {
            if (it == 0.0 || it == -1.0)
                return@let null
            else
                amountFormatter.format(it)
        }

    companion object {
        /**
         * Placeholder state with "?" recipient fields and zero amounts, so its total is 0.0.
         */
        val EMPTY = TransactionConfirmViewState(
                recipientHeader = Recipient("?", "?"),
                amount = 0.0,
                fee = 0.0,
                description = null,
                amountFormatter = AmountFormatter(),
                displayablePayerName = "",
                isCardView = false,
                cardNumber = ""
        )
    }
}
