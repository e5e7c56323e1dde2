/*
 * Overwrites the stored parameters string in preferences with an empty string.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object ParametersClearer : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveParameters("")
    }
}
