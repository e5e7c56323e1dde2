/*
 * Returns true only when the selfcare details read from preferences form a non-empty string.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object SelfCareMenuDetailsNotEmpty : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean =
        services.preferences.retrieveSelfcareDetails().isNotEmpty()
}
