/*
 * Gives callers one entry point to the virtual card, card email and PIN check calls. Every call
 * goes to a single UserInteractiveApiService built at construction from the given TigoApi and the
 * user preferences, and each Observable it returns is handed back unchanged. Only authenticatePin
 * builds its own request, adding the stored token from the preferences. getApiStates and
 * subscribeToApiErrorReactions reach the same service, for its state stream and its error reaction
 * input.
 */
package com.cyvafen.pesa.domain.virtualCard

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.AuthenticateSubscriberRequest
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.requests.VirtualCardChangeEmailRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardCreateRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardEnableDisableEmailRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardListEmailIdsRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardListRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardSaveEmailRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardValidityRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardViewRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseAuthenticateSubscriber
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardCreate
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardEnableDisableEmail
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardLimit
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardList
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardListEmailIds
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardSaveEmail
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardTransactions
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardValidity
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardView
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

/**
 * The TigoApi parameter is not kept as a property; it is used once to build the wrapping service,
 * so no method here calls it directly.
 */
class VirtualCardInteractor(
    api: TigoApi,
    private val preferences: UserPreferences
) {

    /**
     * A computed getter, so it is read from the wrapping service on each access; inside a getter
     * the name api can only mean the private property below, not the constructor parameter.
     */
    val getApiStates: Observable<ApiState> get() = api.getApiStates
    /**
     * The property shares its name with the constructor parameter; in this initializer api still
     * means the parameter, which is what lets the raw TigoApi be wrapped here.
     */
    private val api = UserInteractiveApiService(api, preferences)

    // API ERRORS
    fun subscribeToApiErrorReactions(apiErrorReactionIntentions: Observable<ApiErrorReaction>) {
        // Passes the caller's stream straight to the wrapping service; this class keeps no
        // reference to it.
        api.subscribeToApiErrorReactions(apiErrorReactionIntentions)
    }


    fun virtualCardValidityDays(parameters: VirtualCardValidityRequestParameters): Observable<ResponseVirtualCardValidity> {
        return api.virtualCardValidityDays(parameters)
    }

    fun virtualCardListCards(parameters: VirtualCardListRequestParameters): Observable<ResponseVirtualCardList> {
        return api.virtualCardListCards(parameters)
    }

    fun virtualCardCreateCard(parameters: VirtualCardCreateRequestParameters): Observable<ResponseVirtualCardCreate> {
        return api.virtualCardCreateCard(parameters)
    }

    fun virtualCardViewCard(parameters: VirtualCardViewRequestParameters): Observable<ResponseVirtualCardView> {
        return api.virtualCardViewCard(parameters)
    }

    /**
     * Takes the same view parameters and returns the same view response type as viewing a card.
     */
    fun virtualCardEnableDisableCard(parameters: VirtualCardViewRequestParameters): Observable<ResponseVirtualCardView> {
        return api.virtualCardEnableDisableCard(parameters)
    }

    /**
     * Renewing reuses the create request and create response types.
     */
    fun virtualCardRenewCard(parameters: VirtualCardCreateRequestParameters): Observable<ResponseVirtualCardCreate> {
        return api.virtualCardRenewCard(parameters)
    }

    /**
     * Needs only the session token, with no card-specific parameters.
     */
    fun virtualCardLimit(parameters: SessionToken): Observable<ResponseVirtualCardLimit> {
        return api.virtualCardLimit(parameters)
    }

    /**
     * Deleting a card also uses the view parameter and view response types.
     */
    fun virtualCardDelete(parameters: VirtualCardViewRequestParameters): Observable<ResponseVirtualCardView> {
        return api.virtualCardDelete(parameters)
    }

    /**
     * Takes the same parameters as listing cards but returns a transactions response.
     */
    fun virtualCardTransactions(parameters: VirtualCardListRequestParameters): Observable<ResponseVirtualCardTransactions> {
        return api.virtualCardTransactions(parameters)
    }

    fun authenticatePin(pin: String): Observable<ResponseAuthenticateSubscriber> {
        // The token is fetched from the preferences on each call rather than at construction, and
        // the PIN is passed through as given.
        return api.authenticateSubscriber(
            AuthenticateSubscriberRequest(
                preferences.retrieveToken(),
                PINCode = pin
            )
        ).doOnNext {

        }
    }

    /**
     * Changing an email returns the same response type as enabling, disabling or deleting one.
     */
    fun virtualCardChangeEmail(parameters: VirtualCardChangeEmailRequestParameters):Observable<ResponseVirtualCardEnableDisableEmail>{
        return api.virtualCardChangeEmail(parameters)
    }

    /**
     * Deleting an email shares its parameter type and response type with the enable/disable email
     * call.
     */
    fun virtualCardDeleteEmail(parameters: VirtualCardEnableDisableEmailRequestParameters): Observable<ResponseVirtualCardEnableDisableEmail>{
        return api.virtualCardDeleteEmail(parameters)
    }

    fun virtualCardEnableDisableEmail(parameters: VirtualCardEnableDisableEmailRequestParameters):Observable<ResponseVirtualCardEnableDisableEmail>{
        return api.virtualCardEnableDisableEmail(parameters)
    }

    fun virtualCardSaveEmail(parameters: VirtualCardSaveEmailRequestParameters):Observable<ResponseVirtualCardSaveEmail>{
        return api.virtualCardSaveEmail(parameters)
    }

    fun virtualCardListEmailIds(parameters: VirtualCardListEmailIdsRequestParameters):Observable<ResponseVirtualCardListEmailIds>{
        return api.virtualCardListEmailIds(parameters)
    }

}
