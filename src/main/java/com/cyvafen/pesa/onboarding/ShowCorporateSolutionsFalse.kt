/*
 * Sets the show-corporate-solutions preference to false for the given Services.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ShowCorporateSolutionsFalse : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsShowCorporateSolutions(false)
    }
}
