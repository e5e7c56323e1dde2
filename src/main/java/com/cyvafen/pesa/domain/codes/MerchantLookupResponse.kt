/*
 * Holds a merchant's name and location; as a data class it compares by both fields.
 */
package com.cyvafen.pesa.domain.codes

data class MerchantLookupResponse(
    val name: String,
    val location: String
)
