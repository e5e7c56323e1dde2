/*
 * True when the cached parameters carry an iPOUserDetailsLastSyncDate, even an empty string.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object UserDetailsSyncDateCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.getCachedParameters.iPOUserDetailsLastSyncDate != null
}
