/*
 * True when cached offers exist. HasBundleListCheck needs this to hold, because it dereferences
 * offers with !!.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

internal object HasOffersCheck : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        return services.getAllTigoBoomBuybundle.offers != null
    }
}
