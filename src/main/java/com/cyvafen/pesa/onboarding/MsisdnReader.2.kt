package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object MsisdnReader : (Services) -> String {
    /**
     * Returns the stored value unchanged, with no formatting or validation.
     */
    override fun invoke(services: Services): String =
        services.preferences.retrieveMsisdn()
}
