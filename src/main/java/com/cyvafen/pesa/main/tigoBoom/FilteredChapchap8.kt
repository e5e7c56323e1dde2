/*
 * Returns the stored chapchap offer list with no filtering, or null if offers or chapchap is null.
 * The code matches FilteredChapchap7 and FilteredChapchap11.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

internal object FilteredChapchap8 : Function1<Services, List<BundleOfferData>?> {
    override fun invoke(services: Services): List<BundleOfferData>? {
        return services.getAllTigoBoomBuybundle.offers?.chapchap?.chapchaplist
    }
}
