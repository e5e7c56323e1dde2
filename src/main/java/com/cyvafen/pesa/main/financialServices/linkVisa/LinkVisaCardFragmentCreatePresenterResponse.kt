package com.cyvafen.pesa.main.financialServices.linkVisa

import com.cyvafen.pesa.Services

/**
 * Creates the link visa interactor from the services
 */
internal object LinkVisaCardFragmentCreatePresenterResponse :
    (Services) -> LinkVisaInteractor {
    override fun invoke(s: Services): LinkVisaInteractor = s.run {
        // Creates a new interactor per call from the services' api and preferences.
        LinkVisaInteractor(api, preferences)
    }
}
