/*
 * Returns the cached offersLastSyncDate; the !! throws NullPointerException when it is null, so
 * call HasOffersLastSyncDate first.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object GetOffersLastSyncDate : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getCachedParameters.offersLastSyncDate!!
    }
}
