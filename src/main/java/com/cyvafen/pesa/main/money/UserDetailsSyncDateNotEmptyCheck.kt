/*
 * Reports whether iPOUserDetailsLastSyncDate is non-empty; a null value throws
 * NullPointerException through the !! instead.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object UserDetailsSyncDateNotEmptyCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean =
        services.getCachedParameters.iPOUserDetailsLastSyncDate!!.isNotEmpty()
}
