/*
 * Partial state carrying the live validation result for an entered amount.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.validation.ValidatedField

data class AmountValidatedOnTheFly(val result: ValidatedField<Double>) : PartialState
