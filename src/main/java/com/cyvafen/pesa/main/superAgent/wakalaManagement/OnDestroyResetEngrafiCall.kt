/*
 * Sets the services flag cachedcallfromEngrafi to false, so calling it more than once has the same
 * effect.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

internal object OnDestroyResetEngrafiCall : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedcallfromEngrafi = false
    }
}
