/*
 * Builds a new SaveDeviceInfoInterator from the services' api and preferences each call, so every
 * caller gets its own instance.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator

internal object SaveDeviceInfoInteratorProvider : (Services) -> SaveDeviceInfoInterator {
    override fun invoke(services: Services): SaveDeviceInfoInterator {
        return SaveDeviceInfoInterator(
            services.api,
            services.preferences
        )
    }
}
