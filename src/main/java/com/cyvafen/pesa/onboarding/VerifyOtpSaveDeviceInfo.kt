/*
 * A function object that builds a new SaveDeviceInfoInterator from the services' api and
 * preferences each time it is invoked.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator

internal object VerifyOtpSaveDeviceInfo : (Services) -> SaveDeviceInfoInterator {
    override fun invoke(services: Services): SaveDeviceInfoInterator {
        return SaveDeviceInfoInterator(
            services.api,
            services.preferences
        )
    }
}
