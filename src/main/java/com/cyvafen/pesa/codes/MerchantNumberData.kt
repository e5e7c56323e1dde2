/*
 * Describes a merchant-number option with its allowed minLength to maxLength range.
 */
package com.cyvafen.pesa.codes

data class MerchantNumberData(
    val id: Int,
    val name: String,
    val bankId: String = "",
    val minLength: Int,
    val maxLength: Int,
    val isEnabled: Boolean = true
) {
}
