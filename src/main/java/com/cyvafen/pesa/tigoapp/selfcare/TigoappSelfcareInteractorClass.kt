/*
 * Wraps the given TigoApi in a UserInteractiveApiService built with the same preferences, and
 * exposes self-care menu, IPO, savings, MSISDN-list and PIN-lock calls as Observables. The menu,
 * IPO menu, IPO dashboard and lock-PIN calls build their own request around the session token
 * stored in preferences. Every other call passes the caller's parameter object to the service as
 * it is. getGetApiStates exposes the service's ApiState stream, which the presenter merges with
 * the menu result to build its view state.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.AuthenticateSubscriberRequest
import com.cyvafen.pesa.domain.api.requests.ChangeUserStatusLockPINRequest
import com.cyvafen.pesa.domain.api.requests.IPOBalanceRequestParameter
import com.cyvafen.pesa.domain.api.requests.IPOTermsConditionsParameter
import com.cyvafen.pesa.domain.api.requests.ListOfMSISDNParameters
import com.cyvafen.pesa.domain.api.requests.RequestCSDPinParameter
import com.cyvafen.pesa.domain.api.requests.SavingSubscribeParameter
import com.cyvafen.pesa.domain.api.requests.SavingSubscriptionStatusParameter
import com.cyvafen.pesa.domain.api.requests.TigoappIPODashboardResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPOResponse
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.responses.IPOBalanceResponse
import com.cyvafen.pesa.domain.api.responses.IPOTermsConditionsResponse
import com.cyvafen.pesa.domain.api.responses.RequestCSDPinResponse
import com.cyvafen.pesa.domain.api.responses.ResponseAuthenticateSubscriber
import com.cyvafen.pesa.domain.api.responses.ResponseChangeUserStatusLockPIN
import com.cyvafen.pesa.domain.api.responses.ResponseListOfMSISDN
import com.cyvafen.pesa.domain.api.responses.ResponseSaveKibubu
import com.cyvafen.pesa.domain.api.responses.ResponseSavingSubscribe
import com.cyvafen.pesa.domain.api.responses.ResponseSubscriptionStatus
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class TigoappSelfcareInteractorClass(
    api: TigoApi,
    private val preferences: UserPreferences
) : TigoappSelfcareInteractor {
    /**
     * Shadows the constructor's raw TigoApi parameter, so every this.api call below goes through
     * this service. The service is created once per interactor and shares its preferences.
     */
    private val api = UserInteractiveApiService(api, preferences)
    /**
     * Stream of request states from the wrapped service. It is separate from the per-call result
     * Observables, so callers must merge it themselves to show request progress.
     */
    fun getGetApiStates(): Observable<ApiState> = api.getApiStates

    /**
     * The token is read from preferences on each call rather than cached, so a token stored after
     * construction is used by the next call.
     */
    override fun getSelfcaremenu(): Observable<TigoappSelfCareResponse> {
        return this.api.getSelfcareMenu(UserInfoParameters(preferences.retrieveToken()))
            .doOnNext { }
    }

    override fun getIPOMenu(): Observable<TigoappIPOResponse> {
        return this.api.getIPOMenu(UserInfoParameters(preferences.retrieveToken()))
            .doOnNext { }
    }

    override fun TotalInfoIPO(): Observable<TigoappIPODashboardResponse> {
        return this.api.TotalInfoIPO(UserInfoParameters(preferences.retrieveToken()))
            .doOnNext { }
    }

    /**
     * The caller builds the whole parameter object, including any token. Nothing is added or
     * checked here, unlike the token-based menu calls above.
     */
    override fun IPOTermsConditionsDetails(parameters: IPOTermsConditionsParameter): Observable<IPOTermsConditionsResponse> {
        return this.api.IPOTermsConditionsDetails(parameters).doOnNext {  }
    }

    override fun IPOBalanceDetails(parameters: IPOBalanceRequestParameter): Observable<IPOBalanceResponse> {
        return this.api.IPOBalanceDetails(parameters).doOnNext {  }
    }

    override fun RequestCSDPinDetails(parameters: RequestCSDPinParameter): Observable<RequestCSDPinResponse> {
        return this.api.RequestCSDPinDetails(parameters).doOnNext {  }
    }

    override fun getMSISDNList(parameters: ListOfMSISDNParameters): Observable<ResponseListOfMSISDN> {
        return this.api.getMSISDNList(parameters)
            .doOnNext { }
    }

    override fun authenticateSubscriber(parameters: AuthenticateSubscriberRequest): Observable<ResponseAuthenticateSubscriber> {
        return this.api.authenticateSubscriber(parameters)
            .doOnNext { }
    }


    override fun subscriptionStatusCheck(parameters: SavingSubscriptionStatusParameter): Observable<ResponseSubscriptionStatus> {
        return this.api.subscriptionStatusCheck(parameters)
            .doOnNext { }
    }

    override fun savingSubscribe(parameters: SavingSubscribeParameter): Observable<ResponseSavingSubscribe> {
        return this.api.savingSubscribe(parameters)
            .doOnNext { }
    }

    /**
     * The deposit here and withdrawKibubu below take the same parameter type and return the same
     * response type. Only the service method that is called differs.
     */
    override fun saveKibubu(parameters: SavingSubscribeParameter): Observable<ResponseSaveKibubu> {
        return this.api.saveKibubu(parameters)
            .doOnNext { }
    }

    override fun withdrawKibubu(parameters: SavingSubscribeParameter): Observable<ResponseSaveKibubu> {
        return this.api.withdrawKibubu(parameters)
            .doOnNext { }
    }

    /**
     * This is the only call that combines the stored token with a caller-supplied value. The
     * reason is passed by named argument next to sessionToken in the lock request.
     */
    override fun changeUserStatusLockPIN(reason: String): Observable<ResponseChangeUserStatusLockPIN> =
        this.api.changeUserStatusLockPIN(
            ChangeUserStatusLockPINRequest(
                sessionToken = preferences.retrieveToken(),
                reason = reason
            )
        )
            .doOnNext {  }
}
