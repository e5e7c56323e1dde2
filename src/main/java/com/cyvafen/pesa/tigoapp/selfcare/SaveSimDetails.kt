/*
 * Copies the full name, gender and region from the response's SIM details into preferences when
 * invoked.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.ResponseData

class SaveSimDetails(private val response: ResponseData) : (Services) -> Unit {
    /**
     * Each !! throws if the SIM details or that field is null, and any fields saved before the
     * failing one stay saved.
     */
    override fun invoke(services: Services) {
        services.preferences.saveFullName(response.mResponseSimDetails!!.fullName!!)
        services.preferences.saveGender(response.mResponseSimDetails!!.GENDER!!)
        services.preferences.saveRegion(response.mResponseSimDetails!!.region!!)
    }
}
