/*
 * Function object reading the finger-verification flag from cached parameters; a null flag makes
 * !! throw.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

internal object WakalaFingerVerificationSelector : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.getCachedParameters.wakalaFingerVerification!!
    }
}
