/*
 * Reads the AllHBBofferResponse that Services holds under getHBBBuybundle and returns it
 * unchanged.
 */
package com.cyvafen.pesa.shop.buybundleCarousel

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse

internal object GetBundles : (Services) -> AllHBBofferResponse {
    override operator fun invoke(services: Services): AllHBBofferResponse {
        return services.getHBBBuybundle
    }

}
