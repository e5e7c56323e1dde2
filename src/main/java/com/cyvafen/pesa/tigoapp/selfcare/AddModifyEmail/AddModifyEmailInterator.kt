/*
 * Implements the domain add-or-modify-email contract. It forwards the request parameters to a
 * UserInteractiveApiService built from the given TigoApi and UserPreferences, and returns that
 * service's Observable response.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.AddModifyEmailParameters
import com.cyvafen.pesa.domain.api.responses.AddModifyEmailResponse
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class AddModifyEmailInterator(
    api: TigoApi,
    private val preferences: UserPreferences
) : com.cyvafen.pesa.domain.main.AddModifyEmailInterator {
    /**
     * Shadows the constructor's api parameter, so addModifyEmail goes through this
     * preferences-aware wrapper.
     */
    private val api = UserInteractiveApiService(api, preferences)

    override fun addModifyEmail(parameters: AddModifyEmailParameters): Observable<AddModifyEmailResponse> =
        api.addModifyEmail(parameters)
            .doOnNext { }

}
