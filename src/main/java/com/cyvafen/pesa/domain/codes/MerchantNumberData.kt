/*
 * Describes a merchant number kind and its allowed length range; three fields have defaults when
 * omitted.
 */
package com.cyvafen.pesa.domain.codes

data class MerchantNumberData(
    val id: Int,
    val name: String,
    val bankId: String = "",
    val minLength: Int,
    val maxLength: Int,
    val isEnabled: Boolean = true,
    val paymentServicesType: PaymentServicesType? = null,
)
