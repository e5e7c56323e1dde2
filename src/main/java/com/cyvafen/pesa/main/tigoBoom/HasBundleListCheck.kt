/*
 * True when the cached offers hold a bundle with a non-null buybundlelist. It throws when offers
 * itself is null.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

internal object HasBundleListCheck : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        return !(services.getAllTigoBoomBuybundle.offers!!.bundle == null || services.getAllTigoBoomBuybundle.offers!!.bundle?.buybundlelist == null)
    }
}
