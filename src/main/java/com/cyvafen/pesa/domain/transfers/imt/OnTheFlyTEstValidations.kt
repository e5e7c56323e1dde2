/*
 * Holds optional validation results for five transfer fields, each null by default, so a new
 * instance carries no results.
 */
package com.cyvafen.pesa.domain.transfers.imt

import com.cyvafen.pesa.domain.validation.ValidatedField

data class OnTheFlyTEstValidations(
    val amount: ValidatedField<Double>? = null,
    val description: ValidatedField<String>? = null,
    val receiverNumber: ValidatedField<String>? = null,
    val country: ValidatedField<String>? = null,
    val networkType: ValidatedField<String>? = null
)
