/*
 * Checks that offersLastSyncDate is non-empty, and throws if it is null, so
 * OffersLastSyncDateCheck belongs first.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object OffersLastSyncDateNonEmptyCheck : (Services) -> Boolean{
    override fun invoke(services: Services) = services.getCachedParameters.offersLastSyncDate!!.isNotEmpty()
}
