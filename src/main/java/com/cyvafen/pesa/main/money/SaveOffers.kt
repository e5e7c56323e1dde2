/*
 * Passes the held OffersResponse through ConvertOffersResponseToEncryptedString and saves the
 * result with saveoffers; SetCachedOffers instead keeps the same response in memory.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.ConvertOffersResponseToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.OffersResponse

internal class SaveOffers(private val offersResponse: OffersResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveoffers(ConvertOffersResponseToEncryptedString(offersResponse))
    }
}
