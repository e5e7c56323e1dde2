/*
 * Saves false as the unbar status in preferences, clearing any earlier flag.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object UnbarStatusClearer : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsUnbarStatus(false)
    }
}
