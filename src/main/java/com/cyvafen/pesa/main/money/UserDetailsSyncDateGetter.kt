/*
 * Returns iPOUserDetailsLastSyncDate; the !! throws NullPointerException when it is null, so check
 * UserDetailsSyncDateCheck first.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object UserDetailsSyncDateGetter : (Services) -> String {
    override fun invoke(services: Services): String = services.getCachedParameters.iPOUserDetailsLastSyncDate!!
}
