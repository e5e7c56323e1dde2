/*
 * Returns true only when the selfcare details sync date read from preferences is a non-empty
 * string.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object SelfCareMenuSyncDateNotEmpty : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean =
        services.preferences.retrieveSelfcareDetailsSyncDate().isNotEmpty()
}
