package com.cyvafen.pesa.main.financialServices.linkVisa

import com.cyvafen.pesa.Services

/**
 * Creates the link visa interactor from the services
 */
internal object LinkVisaCardFragmentCallTigoLinkVisaCardApiResponse :
    (Services) -> LinkVisaInteractor {
    /**
     * Each invocation builds a separate interactor from the same api and preferences.
     */
    override fun invoke(s: Services): LinkVisaInteractor = s.run {
        LinkVisaInteractor(api, preferences)
    }
}
