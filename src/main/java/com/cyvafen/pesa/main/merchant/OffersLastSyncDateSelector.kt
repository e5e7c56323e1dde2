/*
 * Returns getCachedParameters.offersLastSyncDate and throws when it is null, so guard with
 * OffersLastSyncDateCheck.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object OffersLastSyncDateSelector : (Services) -> String {
    override fun invoke(services: Services) = services.getCachedParameters.offersLastSyncDate!!
}
