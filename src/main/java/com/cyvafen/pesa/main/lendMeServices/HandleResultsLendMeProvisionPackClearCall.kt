/*
 * Resets the cachedcallfromEngrafi flag on the supplied Services to false each time it is invoked.
 */
package com.cyvafen.pesa.main.lendMeServices

import com.cyvafen.pesa.Services

object HandleResultsLendMeProvisionPackClearCall : (Services) -> Unit {
    override fun invoke(services: Services) {
        with(services) {
            cachedcallfromEngrafi = false
        }
    }
}
