/*
 * Same construction as BalanceHBBInfoFactory: a new HBBInfoInterator from api and preferences on
 * every call, never a shared instance.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.HBBInfoInterator

object HbbNumberHBBInfoFactory : (Services) -> HBBInfoInterator {
    override fun invoke(services: Services): HBBInfoInterator {
        return HBBInfoInterator(
                services.api,
                services.preferences)
    }
}
