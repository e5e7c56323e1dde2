package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

/**
 * Reports whether the cached parameters hold a last sync date, meaning the value is not null.
 */
private object KycDetailsHasLastSyncDate : (Services) -> Boolean {
    override fun invoke(services: Services) = services.getCachedParameters.iPOUserDetailsLastSyncDate != null
}
