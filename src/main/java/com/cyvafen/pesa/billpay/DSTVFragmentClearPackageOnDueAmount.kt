/*
 * Resets the cached DSTV package to null, the field that DSTVFragmentCachePackage fills.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object DSTVFragmentClearPackageOnDueAmount : (Services) -> Unit {
    override fun invoke(services: Services) = with(services) {
        cachedDSTVPackageDetails = null

    }
}
