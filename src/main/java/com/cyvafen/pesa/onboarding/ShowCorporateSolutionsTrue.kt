/*
 * Sets the show-corporate-solutions preference to true for the given Services.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ShowCorporateSolutionsTrue : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsShowCorporateSolutions(true)
    }
}
