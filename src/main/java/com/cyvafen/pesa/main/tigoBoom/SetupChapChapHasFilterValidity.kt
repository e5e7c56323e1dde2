/*
 * True only when the offers, their chapchap part and its filterValidity are all non-null.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

internal object SetupChapChapHasFilterValidity : (Services) -> Boolean {
    override fun invoke(services: Services) =
        services.getAllTigoBoomBuybundle.offers?.chapchap?.filterValidity != null
}
