/*
 * Returns the stored pin-change-required flag as is, so callers must handle null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object RetrievePinChangeRequired : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.preferences.retrieveisPinChangeRequire()
    }
}
