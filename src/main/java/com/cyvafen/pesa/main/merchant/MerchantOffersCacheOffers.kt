package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.OffersResponse

class MerchantOffersCacheOffers(private val offersResponse: OffersResponse) :
    (Services) -> Unit {
    override fun invoke(services: Services) {
        // Only the in-memory copy is set here, and the persisted copy is written by
        // MerchantOffersSaveOffers.
        services.cachedMainOffers = offersResponse
    }

}
