/*
 * Builds an HBBInfoInterator from the api and preferences held by Services. Each call constructs a
 * new instance rather than reusing one.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.HBBInfoInterator

internal object HbbInfoInteratorFactory : (Services) -> HBBInfoInterator {
    override fun invoke(services: Services): HBBInfoInterator =
        HBBInfoInterator(services.api, services.preferences)
}
