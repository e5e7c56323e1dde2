/*
 * Returns shopvoice.main from the cached HBB response, or null when shopvoice is absent.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.Services

internal object UpdateUiShopVoice : (Services) -> String? {
    override fun invoke(services: Services) = services.getcachedTigoShopHBBResponse.shopvoice?.main
}
