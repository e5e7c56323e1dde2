/*
 * Holds mutable details of a DSTV product purchase: reference and customer numbers, customer name,
 * fee, chosen product and selected company.
 */
package com.cyvafen.pesa.domain.api.responses

import com.cyvafen.pesa.domain.billpay.FavoritableCompany

data class DSTVProductData(
    var referenceNumber: String? = null,
    var customerNumber: String? = null,
    var customerName: String? = null,
    var productFee: Double? = null,
    var productData: DSTVProduct? = null,
    var selectedCompany: FavoritableCompany? = null
)
