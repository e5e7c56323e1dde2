/*
 * Resets cachedcallfromEngrafi on the passed Services to false, whatever it held before.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

 object HandleResultVerifyNIDACachedcallReset: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedcallfromEngrafi = false
    }
}
