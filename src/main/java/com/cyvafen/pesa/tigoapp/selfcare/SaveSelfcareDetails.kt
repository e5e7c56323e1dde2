/*
 * Passes the response's mResponse through ConvertSelcareDetailsToEncryptedString and saves the
 * resulting string as the selfcare details in preferences. A null mResponse throws
 * NullPointerException before anything is saved.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.ConvertSelcareDetailsToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse

class SaveSelfcareDetails(
    private val selfCareResponse: TigoappSelfCareResponse
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveSelfcareDetails(
            ConvertSelcareDetailsToEncryptedString(selfCareResponse.mResponse!!)
        )
    }
}
