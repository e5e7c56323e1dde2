/*
 * Partial state carrying the live validation result for a typed description.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.validation.ValidatedField

data class DescriptionValidatedOnTheFly(val result: ValidatedField<String>) : PartialState
