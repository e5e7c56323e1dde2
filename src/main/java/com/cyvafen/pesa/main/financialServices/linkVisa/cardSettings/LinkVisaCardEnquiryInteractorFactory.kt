/*
 * Creates a LinkVisaInteractor from the api and preferences in Services, the same construction as
 * the unlink factory.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa.cardSettings

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.financialServices.linkVisa.LinkVisaInteractor

internal object LinkVisaCardEnquiryInteractorFactory : (Services) -> LinkVisaInteractor {
    override fun invoke(from: Services) = LinkVisaInteractor(from.api, from.preferences)
}
