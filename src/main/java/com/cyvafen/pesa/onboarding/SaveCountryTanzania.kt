/*
 * Saves the fixed country name "Tanzania" into the Services preferences.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object SaveCountryTanzania : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveCountryName("Tanzania")
    }
}
