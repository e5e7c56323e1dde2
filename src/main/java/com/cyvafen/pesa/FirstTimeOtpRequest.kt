/*
 * Builds a new SaveDeviceInfoInterator from the shared api and preferences on every call, so no
 * instance is reused between calls.
 */
package com.cyvafen.pesa

import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator

object FirstTimeOtpRequest : (Services) -> SaveDeviceInfoInterator {
    override fun invoke(services: Services): SaveDeviceInfoInterator {
        return SaveDeviceInfoInterator(services.api, services.preferences)
    }
}
