/*
 * Stores the chosen product as the cached DSTV package, the same field that the clear-package
 * steps later reset to null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AvailableProduct

internal class DSTVFragmentCachePackage(private val product: AvailableProduct) : (Services) -> Unit {
    override fun invoke(services: Services) = with(services) {
        cachedDSTVPackageDetails = product
    }
}
