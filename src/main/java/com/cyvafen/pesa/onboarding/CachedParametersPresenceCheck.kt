/*
 * Reports true only when Services currently holds non-null cachedParameters, false otherwise.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object CachedParametersPresenceCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean =
        services.cachedParameters != null
}
