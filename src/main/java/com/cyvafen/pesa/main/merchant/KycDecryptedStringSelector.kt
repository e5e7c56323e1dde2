/*
 * Returns the string from preferences.retrieveipokycdetails() as is, to callers that hold only
 * Services.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object KycDecryptedStringSelector : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveipokycdetails()
}
