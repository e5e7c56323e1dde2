package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

/**
 * Returns true when the cached last sync date has characters; like KycDetailsLastSyncDate, it
 * throws when the date is null.
 */
private object KycDetailsLastSyncDateNotEmpty : (Services) -> Boolean {
    override fun invoke(services: Services) = services.getCachedParameters.iPOUserDetailsLastSyncDate!!.isNotEmpty()
}
