/*
 * Builds a new TCRAInteractor from the Services API client and preferences on each call.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.tcra.TCRAInteractor

object TcraInteractorFromServices : (Services) -> TCRAInteractor {
    override fun invoke(services: Services): TCRAInteractor =
        TCRAInteractor(services.api, services.preferences)
}
