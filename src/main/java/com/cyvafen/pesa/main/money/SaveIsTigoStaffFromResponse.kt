/*
 * Saves the response's staff status to preferences; because of the !!, a null staffStatus throws
 * NullPointerException before anything is written.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseWhiteListTigoStaffAndHR

internal class SaveIsTigoStaffFromResponse(private val response: ResponseWhiteListTigoStaffAndHR) : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveIsTigoStaff(response.staffStatus!!)
    }
}
