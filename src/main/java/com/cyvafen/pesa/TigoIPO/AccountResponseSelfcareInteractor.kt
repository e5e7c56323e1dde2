/*
 * Builds a new TigoappSelfcareInteractorClass on each call, wiring in the api and preferences held
 * by the given Services.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.TigoappSelfcareInteractorClass

internal object AccountResponseSelfcareInteractor: (Services) -> TigoappSelfcareInteractorClass {
    override fun invoke(services: Services): TigoappSelfcareInteractorClass
            = TigoappSelfcareInteractorClass(services.api, services.preferences)
}
