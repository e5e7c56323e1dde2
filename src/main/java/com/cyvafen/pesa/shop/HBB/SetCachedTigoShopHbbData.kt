/*
 * Captures shop data that may be null when built; invoking it with null data throws
 * NullPointerException before anything is cached.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.TigoShopHBBData

class SetCachedTigoShopHbbData(val tigodata: TigoShopHBBData?): (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedTigoShopHBBResponse(tigodata!!)
    }
}
