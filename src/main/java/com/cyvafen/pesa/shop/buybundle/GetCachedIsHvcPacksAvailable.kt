/*
 * Passes through the services' cached HVC-packs availability flag unchanged, including null.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object GetCachedIsHvcPacksAvailable: (Services) -> Boolean? {

    override fun invoke(services: Services) = services.getCachedIsHVCPacksAvailable

}
