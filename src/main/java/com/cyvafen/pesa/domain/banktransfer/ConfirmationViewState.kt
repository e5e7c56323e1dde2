/*
 * Holds what a bank-transfer confirmation screen shows as one immutable value: preformatted
 * display strings beside the raw amount, fee, VAT and levy numbers, plus the entered PIN and its
 * validation result.
 */
package com.cyvafen.pesa.domain.banktransfer

import com.cyvafen.pesa.domain.Fetchable
import com.cyvafen.pesa.domain.validation.INDETERMINATE
import com.cyvafen.pesa.domain.validation.ValidationResult

data class ConfirmationViewState(
        val displayableAmount: String,
        val displayableTotalAmount: String,
        val displayableFee: String,
        val amount: Double,
        val accountNumber: String,
        val fee: Fetchable<Double> = Fetchable.none(),
        val description: String,
        val pin: String?,
        val pinValidationResult: ValidationResult = INDETERMINATE,
        val displayableaccountName: String,
        val displayableVAT: String? = null,
        val VAT: Double? = null,
        val payeeName: String? = null,
        val payeeNumber: String? = null,
        val transactionType: String? = null,
        val displayableLevyTax: String? = null,
        val levyTax: Double? = null
)
