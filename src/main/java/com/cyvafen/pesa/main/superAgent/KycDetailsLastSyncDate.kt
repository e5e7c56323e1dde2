package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

/**
 * Returns the cached last sync date and throws when it is null, so check KycDetailsHasLastSyncDate
 * first.
 */
private object KycDetailsLastSyncDate : (Services) -> String {
    override fun invoke(services: Services) = services.getCachedParameters.iPOUserDetailsLastSyncDate!!
}
