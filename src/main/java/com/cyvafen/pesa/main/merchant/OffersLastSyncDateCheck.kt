/*
 * Returns true when getCachedParameters has a non-null offersLastSyncDate, so an empty string
 * still passes.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object OffersLastSyncDateCheck : (Services) -> Boolean{
    override fun invoke(services: Services) = services.getCachedParameters.offersLastSyncDate != null
}
