/*
 * Sets cachedcallfromEngrafi to false on the given Services, so repeated calls have the same
 * effect.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

 object HandleResultsNIDADataErrorCachedcallReset : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedcallfromEngrafi = false
    }
}
