/*
 * Resets the cached offers to bundle tab zero and sets the chapchap validity filter to "24". If
 * offers, bundle or chapchap is null, the safe calls skip the block that needs it.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

val bundlePosition: (Services) -> Unit = {services: Services ->
    services.getBuybundle.offers?.bundle?.apply {
        tabposition = 0
    }
    services.getBuybundle.offers?.chapchap?.apply {
        filterValidity = "24"
    }
}
