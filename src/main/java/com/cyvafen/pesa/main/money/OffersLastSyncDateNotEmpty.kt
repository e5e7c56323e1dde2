/*
 * Returns true when the cached offersLastSyncDate has characters; a null date throws
 * NullPointerException, so check HasOffersLastSyncDate first.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object OffersLastSyncDateNotEmpty : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCachedParameters.offersLastSyncDate!!.isNotEmpty()
    }
}
