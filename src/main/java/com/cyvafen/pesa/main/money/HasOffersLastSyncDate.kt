/*
 * Returns true when the cached offersLastSyncDate is non-null, which makes GetOffersLastSyncDate
 * and OffersLastSyncDateNotEmpty safe to call.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object HasOffersLastSyncDate : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCachedParameters.offersLastSyncDate != null
    }
}
