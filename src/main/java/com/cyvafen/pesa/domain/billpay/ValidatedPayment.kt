/*
 * Groups the three validated bill-payment inputs, and valid holds only when Valid.all accepts all
 * of them.
 */
package com.cyvafen.pesa.domain.billpay

import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatedField

data class ValidatedPayment(
    val amount: ValidatedField<String>,
    val referenceNumber: ValidatedField<String>,
    val description: ValidatedField<String>
) {
    val valid: Boolean
        get() = Valid.all(amount, referenceNumber, description)
}
