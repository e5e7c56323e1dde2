/*
 * Partial state holding the validated receiver number field as a string.
 */
package com.cyvafen.pesa.domain.tigoStaff.addFamily

import com.cyvafen.pesa.domain.validation.ValidatedField

data class ReceiverNumberValidatedOnTheFly(
    val result: ValidatedField<String>
) : PartialState
