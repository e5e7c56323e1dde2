/*
 * Builds a new SaveDeviceInfoInterator on each call, passing it the api and preferences held by
 * the given services.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator

 object SaveDataAccountResponseMapper : Function1<Services, SaveDeviceInfoInterator> {
     override fun invoke(services: Services): SaveDeviceInfoInterator {
         return SaveDeviceInfoInterator(services.api, services.preferences)
     }

 }
