/*
 * Returns the same chapchap list as the weekly and monthly readers, with no filtering here, and
 * yields null when any link is missing.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

internal object InitilizeDataUnlimitedChapchapList : (Services) -> List<BundleOfferData>? {
    override fun invoke(services: Services): List<BundleOfferData>? =
        services
            .getBuybundle
            .offers
            ?.chapchap
            ?.chapchaplist
}
