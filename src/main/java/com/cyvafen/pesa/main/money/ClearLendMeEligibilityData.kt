/*
 * Clears the cached LendMe eligibility data on the shared services by setting it to null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal class ClearLendMeEligibilityData : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedLendMeEligibilityData = null
    }
}
