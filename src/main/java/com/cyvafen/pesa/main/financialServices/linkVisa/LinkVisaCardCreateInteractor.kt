/*
 * Builds a LinkVisaInteractor from the api and preferences held in Services.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa

import com.cyvafen.pesa.Services

object LinkVisaCardCreateInteractor : (Services) -> LinkVisaInteractor {
    override fun invoke(services: Services) =
        LinkVisaInteractor(services.api, services.preferences)
}
