/*
 * Reads the cached wakalaFingerVerification parameter; because of the == true test, a null value
 * is treated as false.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

object WakalaFingerVerificationGetter : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCachedParameters.wakalaFingerVerification == true
    }
}
