/*
 * Saves true as the call-parameters flag, the same write CallParametersActivator makes.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object CallParametersEnabler : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveCallParameters(true)
    }
}
