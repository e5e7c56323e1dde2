/*
 * Holds optional validation results for each send-money field; a null entry means no result is
 * held for that field.
 */
package com.cyvafen.pesa.domain.transfers.sendmoney

import com.cyvafen.pesa.domain.validation.ValidatedField

data class OnTheFlyValidations(
    val amount: ValidatedField<Double>? = null,
    val description: ValidatedField<String>? = null,
    val receiverNumber: ValidatedField<String>? = null,
    val country: ValidatedField<String>? = null,
    val networkType: ValidatedField<String>? = null
)
