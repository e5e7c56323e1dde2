/*
 * Reads the session token from Services preferences on every call, caching nothing.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa.cardSettings

import com.cyvafen.pesa.Services

internal object LinkVisaCardEnquirySessionTokenGetter : (Services) -> String {
    override fun invoke(from: Services) = from.preferences.retrieveToken()
}
