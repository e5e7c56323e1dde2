/*
 * Function object that builds a new HBBInfoInterator from the services' api and preferences each
 * time it is invoked.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.HBBInfoInterator

internal object HandlegetEntitesAccountResponse : ((Services) -> HBBInfoInterator) {
    override fun invoke(services: Services): HBBInfoInterator = HBBInfoInterator(services.api, services.preferences)
}
