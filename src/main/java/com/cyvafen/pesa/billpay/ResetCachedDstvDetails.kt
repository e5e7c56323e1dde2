/*
 * Replaces a Services receiver's cached DSTV details with a new, default-constructed
 * DSTVProductData on each call.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.DSTVProductData

private val ResetCachedDstvDetails: Services.() -> Unit = {
    cachedDSTVDetails = DSTVProductData()
}
