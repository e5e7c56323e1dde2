/*
 * Reads the saved boom eligibility flag from preferences, returning null whenever preferences
 * does.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

class BoomEligibilityStatus : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.preferences.retrieveBoomEligibilityStatus()
    }
}
