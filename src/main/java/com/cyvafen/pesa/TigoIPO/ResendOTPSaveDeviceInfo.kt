/*
 * Builds a new SaveDeviceInfoInterator from the services' api and preferences on each invoke, so
 * callers never share an instance through this object.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator

object ResendOTPSaveDeviceInfo: (Services) -> SaveDeviceInfoInterator {
    override fun invoke(services: Services) = SaveDeviceInfoInterator(services.api,services.preferences)
}
