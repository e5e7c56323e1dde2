/*
 * Builds a new HBBInfoInterator on each call, wired to the API client and preferences held by
 * Services.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.HBBInfoInterator

internal object CreateHbbInfoInterator: (Services) -> HBBInfoInterator {
    override fun invoke(services: Services) = HBBInfoInterator(services.api, services.preferences)
}
