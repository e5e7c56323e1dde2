/*
 * Reports whether preferences return a non-null value for the selfcare details sync date.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object SelfCareMenuHasSyncDate : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean =
        services.preferences.retrieveSelfcareDetailsSyncDate() != null
}
