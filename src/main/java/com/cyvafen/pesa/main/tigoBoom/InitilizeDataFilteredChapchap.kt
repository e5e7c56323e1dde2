/*
 * Walks the all-bundles response down through offers and chapchap to chapchaplist; if offers,
 * chapchap or the list is null, the result is null instead of throwing.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

object InitilizeDataFilteredChapchap: (Services) -> List<BundleOfferData>? {
    override fun invoke(services: Services): List<BundleOfferData>? {
        return services.getAllTigoBoomBuybundle.let {
            it.offers?.let { offers ->
                offers.chapchap?.let { chapchap ->
                    chapchap.chapchaplist
                }
            }
        }
    }

}
