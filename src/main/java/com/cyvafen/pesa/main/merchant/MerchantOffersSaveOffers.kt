/*
 * Converts the offers response captured at construction with
 * ConvertOffersResponseToEncryptedString and hands the result to saveoffers each time it is
 * invoked.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.ConvertOffersResponseToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.OffersResponse

class MerchantOffersSaveOffers(private val offersResponse: OffersResponse) :
    (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveoffers(ConvertOffersResponseToEncryptedString(offersResponse))
    }

}
