/*
 * Serves the self-care screens by passing each request to a UserInteractiveApiService built from
 * the given TigoApi and preferences, and returns its Observable unchanged. The menu-details call
 * is the one that writes anything: it saves the registration ID from the response into
 * preferences. The PIN-status check and the active-subscriber check build their SessionToken from
 * the token held in preferences, so a token must be saved before either is called.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.CancelResetPinRequest
import com.cyvafen.pesa.domain.api.requests.MyRegistrationRequest
import com.cyvafen.pesa.domain.api.requests.ResetPinRequest
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.requests.SubscriberWhiteListRequestParameters
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.responses.ResponseIsSubscriberActive
import com.cyvafen.pesa.domain.api.responses.ResponseMyRegistrationDetails
import com.cyvafen.pesa.domain.api.responses.ResponseResetPin
import com.cyvafen.pesa.domain.api.responses.ResponseResetPinCheckStatus
import com.cyvafen.pesa.domain.api.responses.ResponseSubscriberWhitelist
import com.cyvafen.pesa.domain.main.SelfCareInterator as SelfCareInteratorPort
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

import retrofit2.http.Body

class SelfCareInterator(api: TigoApi, private val preferences: UserPreferences) : SelfCareInteratorPort {

    /**
     * Built once per instance, with the same preferences object that the calls below use to read
     * the token and save the registration ID.
     */
    private val api = UserInteractiveApiService(api, preferences)


    override fun SelfCareMenuDetails(parameters: UserInfoParameters): Observable<TigoappSelfCareResponse> {
        return api.getSelfcareMenu(parameters)
          .doOnNext {
          }
    }

    override fun getSelfcareMenusDetails(parameters: UserInfoParameters): Observable<TigoappSelfCareResponse> {
        // The save inside doOnNext runs only when a caller subscribes and a response is emitted;
        // building the Observable writes nothing.
        return api.getSelfcareMenusDetails(parameters)
                .doOnNext {

                    // Nothing is saved when mResponse or its sim details are null; when sim
                    // details exist but nidaId is null, an empty string is saved instead.
                    if (it.mResponse != null){
                        if (it.mResponse?.mResponseSimDetails != null){
                            val nidaId = it.mResponse?.mResponseSimDetails?.nidaId ?: ""
                            preferences.saveRegistrationId(nidaId)
                        }
                    }
                }
    }

    override fun getWhiteListDetails(parameters: SubscriberWhiteListRequestParameters): Observable<ResponseSubscriberWhitelist>{
        return api.subscriberWhiteListed(parameters)
                .doOnNext {
                }
    }

    override fun myRegistrationDetails(request : MyRegistrationRequest): Observable<ResponseMyRegistrationDetails> {
        return api.myRegistrationDetails(request)
                .doOnNext {
                }
    }

    override fun resetPinCheckStatus(): Observable<ResponseResetPinCheckStatus> {
        // The token is read when this method is called, not at subscription, so a token saved
        // after the Observable is built is not sent.
        return api.resetPinCheckStatus(SessionToken(preferences.retrieveToken()))
                .doOnNext {
                }
    }

    override fun resetPin(@Body request : ResetPinRequest): Observable<ResponseResetPin> {
        return api.resetPin(request)
                .doOnNext {
                }
    }

    override fun cancelResetPin(request : CancelResetPinRequest): Observable<ResponseResetPin> {
        return api.cancelResetPin(request)
                .doOnNext {
                }
    }
    override fun isSubscriberActive(): Observable<ResponseIsSubscriberActive> {
        return api.isSubscriberActive(SessionToken(preferences.retrieveToken()))
          .doOnNext {
          }
    }

}
