/*
 * Fetches self-care menu details for the user parameters given at construction, as an Observable.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.tigoapp.selfcare.SelfCareInterator
import io.reactivex.Observable

internal class MotorInsurancePurchaseApiMyRegistrationDetailsRequest(private val userInfoParms: UserInfoParameters) : Function1<Services, Observable<TigoappSelfCareResponse>> {

    /**
     * Builds a fresh SelfCareInterator on each call from the shared api and preferences, so
     * nothing is cached between calls.
     */
    override fun invoke(services: Services): Observable<TigoappSelfCareResponse> =
        SelfCareInterator(services.api, services.preferences)
            .getSelfcareMenusDetails(userInfoParms)
}
