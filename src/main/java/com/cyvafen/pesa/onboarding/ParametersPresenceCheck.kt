/*
 * True when preferences hold stored parameters, that is, the lookup returns non-null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object ParametersPresenceCheck : (Services) -> Boolean {
    override fun invoke(services: Services) = services.preferences.retrieveParameters() != null
}
