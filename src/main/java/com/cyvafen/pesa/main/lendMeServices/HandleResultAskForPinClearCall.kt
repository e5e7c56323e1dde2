/*
 * Clears the cachedcallfromEngrafi flag on the given Services by setting it to false.
 */
package com.cyvafen.pesa.main.lendMeServices

import com.cyvafen.pesa.Services

object HandleResultAskForPinClearCall : (Services) -> Unit {
    override fun invoke(services: Services) {
        with(services) {
            cachedcallfromEngrafi = false
        }
    }
}
