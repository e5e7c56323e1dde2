/*
 * Saves the fixed country name "Others" into the Services preferences.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object SaveCountryOthers : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveCountryName("Others")
    }
}
