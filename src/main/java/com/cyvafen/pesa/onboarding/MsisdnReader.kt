package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Description; Class to read the stored Mobile Number
 *
 *
 */
class MsisdnReader : (Services) -> String {
    /**
     * The result is typed as a non-null String, unlike the cached-parameter readers here.
     */
    override operator fun invoke(services: Services) =
        services.preferences.retrieveMsisdn()
}
