/*
 * Function object that maps a Services instance to the token held in its preferences.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa

import com.cyvafen.pesa.Services

/**
 * Retrieves the stored session token
 */
internal object LinkVisaCardFragmentCallTigoLinkVisaCardApiSessionToken :
    (Services) -> String {
    /**
     * Holds no state, and each call delegates to retrieveToken.
     */
    override fun invoke(services: Services) =
        services.preferences.retrieveToken()
}
