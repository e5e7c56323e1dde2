/*
 * Creates a new HBBInfoInterator from the services' api and preferences on every invocation.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.HBBInfoInterator

object HbbInfoInteratorProvider : (Services) -> HBBInfoInterator {
    override fun invoke(services: Services) = HBBInfoInterator(services.api, services.preferences)
}
