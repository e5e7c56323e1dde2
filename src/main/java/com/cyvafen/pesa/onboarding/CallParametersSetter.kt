/*
 * Saves true as the call-parameters flag, matching CallParametersActivator and
 * CallParametersEnabler.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object CallParametersSetter : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveCallParameters(true)
    }
}
