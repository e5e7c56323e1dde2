/*
 * Holds an offers response and, when invoked, converts the whole response with
 * ConvertOffersResponseToEncryptedString and saves the resulting string through saveoffers.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.ConvertOffersResponseToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.OffersResponse

class SaveOffersResponse(private val offersResponse: OffersResponse): (Services) -> Unit  {
    override fun invoke(services: Services) {
        // Preferences receive only the converted string, not the response object.
        services.preferences.saveoffers(
            ConvertOffersResponseToEncryptedString(offersResponse)
        )
    }
}
