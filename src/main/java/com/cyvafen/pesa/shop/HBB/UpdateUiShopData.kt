/*
 * Returns shopdata.main from the cached HBB response, or null when shopdata is absent.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.Services

internal object UpdateUiShopData : (Services) -> String? {
    override fun invoke(services: Services) = services.getcachedTigoShopHBBResponse.shopdata?.main
}
