/*
 * Builds a fresh HBBInfoInterator from the services' api and preferences on each call, so callers
 * never share one instance.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.HBBInfoInterator

object BalanceHBBInfoFactory : (Services) -> HBBInfoInterator {
    override fun invoke(services: Services): HBBInfoInterator {
        return HBBInfoInterator(
                services.api,
                services.preferences)
    }
}
