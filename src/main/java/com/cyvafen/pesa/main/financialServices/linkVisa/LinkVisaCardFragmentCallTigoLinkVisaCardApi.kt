/*
 * Exposes the lookup of the stored token as a function value that takes Services.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa

import com.cyvafen.pesa.Services

/**
 * Retrieves the stored session token
 */
internal object LinkVisaCardFragmentCallTigoLinkVisaCardApi : (Services) -> String {
    /**
     * The String result type is inferred from retrieveToken.
     */
    override fun invoke(services: Services) =
        services.preferences.retrieveToken()
}
