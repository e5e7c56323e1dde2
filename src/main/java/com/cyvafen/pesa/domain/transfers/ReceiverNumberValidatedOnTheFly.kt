/*
 * Partial state carrying the on-the-fly validation result for a receiver number.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.validation.ValidatedField

data class ReceiverNumberValidatedOnTheFly(val result: ValidatedField<String>) : PartialState
