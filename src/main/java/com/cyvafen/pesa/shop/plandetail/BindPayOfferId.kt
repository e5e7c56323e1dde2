/*
 * Renders the cached item's selectedOfferId as text; a null id becomes "null".
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object BindPayOfferId : (Services) -> String {
    override fun invoke(services: Services): String =
        "${services.getcachedBuybundleitem.selectedOfferId}"
}
