/*
 * Creates a fresh SaveDeviceInfoInterator from the shared api and preferences on every invocation.
 * No instance is kept between calls.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator

object ResendOtpInteractor : (Services) -> SaveDeviceInfoInterator {
    override fun invoke(services: Services): SaveDeviceInfoInterator {
        return SaveDeviceInfoInterator(
            services.api,
            services.preferences
        )
    }
}
