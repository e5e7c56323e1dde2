/*
 * Saves true as the call-parameters flag in the shared preferences when invoked.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object CallParametersActivator : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveCallParameters(true)
    }
}
