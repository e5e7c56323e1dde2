package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.SelfCareInterator

/**
 * Builds a [SelfCareInterator] from the api and preferences of [Services].
 */
object SelfCareInteratorFactory : (Services) -> SelfCareInterator {
    /**
     * Creates a new SelfCareInterator on every call, wired to these api and preferences.
     */
    override fun invoke(services: Services) =
        SelfCareInterator(services.api, services.preferences)
}
