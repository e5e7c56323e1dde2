/*
 * Builds a new HBBInfoInterator on each call from the api and preferences that Services holds, as
 * BundlePresenterInteractorFactory does.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.HBBInfoInterator

object GetBalanceHbbInfoInteractor: (Services)-> HBBInfoInterator {
    override fun invoke(services: Services): HBBInfoInterator {
       return HBBInfoInterator(
            api = services.api,
            preferences = services.preferences
        )
    }

}
