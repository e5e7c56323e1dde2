/*
 * Returns the stored call-parameters flag from preferences; the result may be null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object CallParametersReader : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? =
        services.preferences.retrieveCallParameters()
}
