package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse

/**
 * Stores the full name from the SIM details of [response] in the preferences.
 */
class SaveFullNameFromSelfCare(
    private val response: TigoappSelfCareResponse
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // If the response, SIM details or full name is null,
        // nothing is saved.
        response.mResponse?.mResponseSimDetails?.fullName?.let {
            services.preferences.saveFullName(it)
        }
    }
}
