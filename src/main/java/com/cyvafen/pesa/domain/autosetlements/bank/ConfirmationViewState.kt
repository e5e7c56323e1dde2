/*
 * Immutable state for a bank confirmation step; only accountNumber, pin and displayableaccountName
 * lack defaults, so the fee, validation result and other fields may be omitted.
 */
package com.cyvafen.pesa.domain.autosetlements.bank

import com.cyvafen.pesa.domain.Fetchable
import com.cyvafen.pesa.domain.validation.INDETERMINATE
import com.cyvafen.pesa.domain.validation.ValidationResult

data class ConfirmationViewState(
    val accountNumber: String,
    val fee: Fetchable<Double> = Fetchable.none(),
    val pin: String?,
    val pinValidationResult: ValidationResult = INDETERMINATE,
    val displayableaccountName: String,
    val payeeName: String? = null,
    val transactionType: String? = null,
    val scheduleType: String? = null,
    val scheduleInterval: String? = null,
    val amount: String? = null
)
