/*
 * Clears the cachedcallfromEngrafi flag on Services, leaving it false whatever it held.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

 object HandleResultsVerifyNIDAErrorCachedcallReset : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedcallfromEngrafi = false
    }
}
