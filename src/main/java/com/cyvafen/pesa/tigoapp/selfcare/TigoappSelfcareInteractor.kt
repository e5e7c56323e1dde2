/*
 * Declares the selfcare and IPO operations as RxJava Observables, each emitting a typed response
 * for the caller to subscribe to. Most methods take a request parameter object, while the menu and
 * dashboard calls take none. How and when each request actually runs is left to the
 * implementation.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.domain.api.requests.AuthenticateSubscriberRequest
import com.cyvafen.pesa.domain.api.requests.IPOBalanceRequestParameter
import com.cyvafen.pesa.domain.api.requests.IPOTermsConditionsParameter
import com.cyvafen.pesa.domain.api.requests.ListOfMSISDNParameters
import com.cyvafen.pesa.domain.api.requests.RequestCSDPinParameter
import com.cyvafen.pesa.domain.api.requests.SavingSubscribeParameter
import com.cyvafen.pesa.domain.api.requests.SavingSubscriptionStatusParameter
import com.cyvafen.pesa.domain.api.requests.TigoappIPODashboardResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPOResponse
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse
import com.cyvafen.pesa.domain.api.responses.IPOBalanceResponse
import com.cyvafen.pesa.domain.api.responses.IPOTermsConditionsResponse
import com.cyvafen.pesa.domain.api.responses.RequestCSDPinResponse
import com.cyvafen.pesa.domain.api.responses.ResponseAuthenticateSubscriber
import com.cyvafen.pesa.domain.api.responses.ResponseChangeUserStatusLockPIN
import com.cyvafen.pesa.domain.api.responses.ResponseListOfMSISDN
import com.cyvafen.pesa.domain.api.responses.ResponseSaveKibubu
import com.cyvafen.pesa.domain.api.responses.ResponseSavingSubscribe
import com.cyvafen.pesa.domain.api.responses.ResponseSubscriptionStatus

import io.reactivex.Observable

interface TigoappSelfcareInteractor {

    /**
     * Takes no input, so anything that identifies the subscriber for this menu must come from the
     * implementation itself.
     */
    fun getSelfcaremenu(): Observable<TigoappSelfCareResponse>

    fun getIPOMenu(): Observable<TigoappIPOResponse>

    fun TotalInfoIPO(): Observable<TigoappIPODashboardResponse>

    fun getMSISDNList(parameters: ListOfMSISDNParameters): Observable<ResponseListOfMSISDN>

    fun IPOBalanceDetails(parameters: IPOBalanceRequestParameter): Observable<IPOBalanceResponse>

    fun IPOTermsConditionsDetails(parameters: IPOTermsConditionsParameter): Observable<IPOTermsConditionsResponse>

    /**
     * Shares both its parameter type and its response type with saveKibubu, so callers can tell
     * the two apart only by which method they call.
     */
    fun withdrawKibubu(parameters: SavingSubscribeParameter): Observable<ResponseSaveKibubu>

    fun saveKibubu(parameters: SavingSubscribeParameter): Observable<ResponseSaveKibubu>

    /**
     * Takes the same parameter type as withdrawKibubu and saveKibubu but returns its own
     * subscription response type.
     */
    fun savingSubscribe(parameters: SavingSubscribeParameter):Observable<ResponseSavingSubscribe>

    fun subscriptionStatusCheck(parameters: SavingSubscriptionStatusParameter):Observable<ResponseSubscriptionStatus>

    fun authenticateSubscriber(parameters: AuthenticateSubscriberRequest):Observable<ResponseAuthenticateSubscriber>

    /**
     * Unlike the other requests, takes only a bare reason string instead of a parameter object.
     */
    fun changeUserStatusLockPIN(reason:String): Observable<ResponseChangeUserStatusLockPIN>

    fun RequestCSDPinDetails(parameters: RequestCSDPinParameter): Observable<RequestCSDPinResponse>

}
