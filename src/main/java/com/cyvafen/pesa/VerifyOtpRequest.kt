/*
 * Returns a new SaveDeviceInfoInterator built from the shared api and preferences each time it is
 * invoked.
 */
package com.cyvafen.pesa

import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator

object VerifyOtpRequest : (Services) -> SaveDeviceInfoInterator {
    override fun invoke(services: Services): SaveDeviceInfoInterator {
        return SaveDeviceInfoInterator(services.api, services.preferences)
    }
}
