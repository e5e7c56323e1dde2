/*
 * A function object that returns the BundleOfferData held by Services in getcachedBuybundleitem.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

object PaybyTigoPesaPresenterAirtimeRequiredBundleItem : (Services) -> BundleOfferData {
    override fun invoke(services: Services) = services.getcachedBuybundleitem
}
