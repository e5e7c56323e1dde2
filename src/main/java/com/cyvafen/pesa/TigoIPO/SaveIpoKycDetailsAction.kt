/*
 * Converts the captured response's KYC payload with ConvertKYCResponseToEncryptedString, then
 * stores it through preferences.saveipokycdetails; a null mResponse throws before anything is
 * saved.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.ConvertKYCResponseToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse

internal class SaveIpoKycDetailsAction(private val response: PersonalinfoResponse): (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveipokycdetails(ConvertKYCResponseToEncryptedString(response.mResponse!!))
    }
}
