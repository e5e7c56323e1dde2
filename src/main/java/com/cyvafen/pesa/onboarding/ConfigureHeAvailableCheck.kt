/*
 * Reports true only when the cached parameters carry a non-null configureHe value.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object ConfigureHeAvailableCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCachedParameters.configureHe != null
    }
}
