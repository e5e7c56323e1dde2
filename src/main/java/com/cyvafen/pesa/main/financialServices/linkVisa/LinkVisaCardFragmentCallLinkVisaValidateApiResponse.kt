package com.cyvafen.pesa.main.financialServices.linkVisa

import com.cyvafen.pesa.Services

/**
 * Creates the link visa interactor from the services
 */
internal object LinkVisaCardFragmentCallLinkVisaValidateApiResponse :
    (Services) -> LinkVisaInteractor {
    /**
     * Every call constructs a new interactor from the services' api and preferences.
     */
    override fun invoke(s: Services): LinkVisaInteractor = s.run {
        LinkVisaInteractor(api, preferences)
    }
}
