package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * Same reset as DSTVFragmentOnViewCreated42, setting the cached package to null.
 */
internal object DSTVFragmentOnViewCreated51 : (Services) -> Unit {
    override fun invoke(services: Services) = with(services) {
        cachedDSTVPackageDetails = null
    }
}
