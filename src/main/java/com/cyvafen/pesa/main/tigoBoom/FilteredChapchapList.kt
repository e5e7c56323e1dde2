/*
 * Returns the stored chapchap offer list from Services unchanged, with no filtering here. The safe
 * calls yield null when offers or chapchap is null.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

object FilteredChapchapList : (Services) -> List<BundleOfferData>? {
    override fun invoke(services: Services): List<BundleOfferData>? {
        return  services.getAllTigoBoomBuybundle.offers?.chapchap?.chapchaplist
    }

}
