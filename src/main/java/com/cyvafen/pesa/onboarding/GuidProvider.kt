/*
 * Returns the GUID that preferences hold, read again on each invocation.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object GuidProvider : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveGuid()
    }
}
