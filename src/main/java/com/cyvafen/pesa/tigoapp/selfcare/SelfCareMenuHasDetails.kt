/*
 * Reports whether preferences return a non-null value for the selfcare details.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object SelfCareMenuHasDetails : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean =
        services.preferences.retrieveSelfcareDetails() != null
}
