/*
 * Holds a lower and an upper bound, either of which may be null.
 */
package com.cyvafen.pesa.domain.codes

data class ValidNumberRange(
    val minimum: Int?,
    val maximum: Int?
)
