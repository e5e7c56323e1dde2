/*
 * Holds the bill-payment form input, the payment status and the selected company. The form is
 * valid only when Valid.all accepts all three validatable fields.
 */
package com.cyvafen.pesa.domain.billpay

import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatableField

data class PaymentViewState(
    var referenceNumber: ValidatableField<String> = UnvalidatedField(""),
    val amount: ValidatableField<String> = UnvalidatedField(""),
    val description: ValidatableField<String> = UnvalidatedField("").validatedBy { _ -> VALID },
    val status: PaymentStatus = PaymentStatus.NONE,
    var selectedCompanyId: String? = null,
    var selectedCompanyName: String? = null,
    val payerName: String? = null
) {
    val valid: Boolean get() = Valid.all(
        referenceNumber,
        amount,
        description
    )
}
