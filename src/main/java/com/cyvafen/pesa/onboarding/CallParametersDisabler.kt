/*
 * Saves false as the call-parameters flag in preferences, turning it off.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object CallParametersDisabler : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveCallParameters(false)
    }
}
