/*
 * Sets the cachedcallfromEngrafi flag on the given Services to false, whatever value it held
 * before.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

 object HandleResultNIDADataCachedcallReset : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedcallfromEngrafi = false
    }
}
