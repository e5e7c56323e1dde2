package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * Same reset as DSTVFragmentClearPackageOnDueAmount, setting the cached package to null.
 */
internal object DSTVFragmentClearPackageOnAddAmount : (Services) -> Unit {
    override fun invoke(services: Services) = with(services) {
        cachedDSTVPackageDetails = null
    }
}
