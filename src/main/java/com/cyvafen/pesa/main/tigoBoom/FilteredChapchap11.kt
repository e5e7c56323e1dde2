/*
 * Returns the cached chapchap offer list unchanged, or null when offers or chapchap is missing.
 * The code is the same as FilteredChapchap7 and FilteredChapchap8.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

internal object FilteredChapchap11 : Function1<Services, List<BundleOfferData>?> {
    override fun invoke(services: Services): List<BundleOfferData>? {
        return services.getAllTigoBoomBuybundle.offers?.chapchap?.chapchaplist
    }
}
