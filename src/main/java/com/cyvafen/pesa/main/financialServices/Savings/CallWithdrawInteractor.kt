/*
 * Function object that builds a new TigoappSelfcareInteractorClass from the services' api and
 * preferences on every call, so no instance is shared between invocations.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.TigoappSelfcareInteractorClass

internal object CallWithdrawInteractor : ((Services) -> TigoappSelfcareInteractorClass) {
    override fun invoke(services: Services): TigoappSelfcareInteractorClass =
        TigoappSelfcareInteractorClass(services.api, services.preferences)
}
