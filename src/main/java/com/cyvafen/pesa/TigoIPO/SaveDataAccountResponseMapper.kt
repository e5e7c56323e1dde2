package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator

 /**
  * Builds the interactor from the api and preferences held by Services.
  */
 object SaveDataAccountResponseMapper : Function1<Services, SaveDeviceInfoInterator> {
     override fun invoke(p1: Services): SaveDeviceInfoInterator {
         return SaveDeviceInfoInterator(p1.api, p1.preferences)
     }

 }
