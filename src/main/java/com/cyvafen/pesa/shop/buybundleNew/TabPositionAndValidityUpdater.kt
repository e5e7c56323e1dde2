/*
 * Moves the cached offers to bundle tab three and overwrites the chapchap validity filter. If
 * offers, bundle or chapchap is null, the matching block is skipped.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

val adjustments: (Services) -> Unit = { services: Services ->
    services.getBuybundle.offers?.bundle?.apply {
        tabposition = 3
    }
    services.getBuybundle.offers?.chapchap?.apply {
        filterValidity = "testTest"
    }
}
