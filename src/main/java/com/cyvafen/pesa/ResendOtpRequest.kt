/*
 * Creates a fresh SaveDeviceInfoInterator over the shared api and preferences, built the same way
 * as in FirstTimeOtpRequest and VerifyOtpRequest.
 */
package com.cyvafen.pesa

import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator

object ResendOtpRequest : (Services) -> SaveDeviceInfoInterator {
    override fun invoke(services: Services): SaveDeviceInfoInterator {
        return SaveDeviceInfoInterator(services.api, services.preferences)
    }
}
