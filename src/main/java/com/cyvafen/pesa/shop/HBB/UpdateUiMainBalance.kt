/*
 * Returns the cached HBB response's main_bal, or an empty string when it is null.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.Services

internal object UpdateUiMainBalance : (Services) -> String {
    override fun invoke(services: Services) = services.getcachedTigoShopHBBResponse.main_bal.orEmpty()
}
