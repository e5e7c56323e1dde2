/*
 * Returns the cached securityCheck parameter; !! throws NullPointerException if it is null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object SecurityCheckFlag : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCachedParameters.securityCheck!!
    }
}
