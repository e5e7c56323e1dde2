/*
 * Returns the selfcare details sync date string read from the Services preferences.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object SelfCareMenuSyncDate : (Services) -> String {
    override fun invoke(services: Services): String =
        services.preferences.retrieveSelfcareDetailsSyncDate()
}
