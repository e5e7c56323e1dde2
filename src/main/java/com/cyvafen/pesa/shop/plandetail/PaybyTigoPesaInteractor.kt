/*
 * Turns payment screen input into request parameter objects and forwards them to a wrapped API
 * service, which is built from the raw TigoApi and the user preferences. Each payment call first
 * reads the stored token from those preferences and puts it into the request. Error reactions and
 * API state pass straight through to the same service, and PIN checks use a validator whose length
 * comes from an Android integer resource.
 */
package com.cyvafen.pesa.shop.plandetail

import android.content.Context

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.PlaceOrderIPOPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.RefundIPOPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.ResponseStatusIPOPlaceOrder
import com.cyvafen.pesa.domain.api.requests.ShopPaywithTigoPesaParameters
import com.cyvafen.pesa.domain.api.requests.TigoShopTransactionResponse
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.validation.PinValidator
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

class PaybyTigoPesaInteractor(
    api: TigoApi,
    private val preferences: UserPreferences,
    context: Context
) : com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaInteractor {

    /**
     * This shadows the constructor parameter of the same name, so every call below goes through
     * the wrapper rather than the raw TigoApi.
     */
    private val api = UserInteractiveApiService(api, preferences)

    private val pinValidator =
        PinValidator(context.resources.getInteger(R.integer.pinLength))


    override fun planPayWithTigoPesa(pin: String,
                                     productId: String,
                                     productDesc: String,
                                     priceTag: String,hbb:String): Observable<TigoShopTransactionResponse> {
        val token = preferences.retrieveToken()
        // The flag is sent as text: a non-empty stored bundles string gives "true", and an empty
        // one gives "false".
        val hasValue: String = if (preferences.retrieveTigoBoomBuyBundles().length > 0) {
            "true"
        } else {
            "false"
        }
        // The agent number is null here, so this path sends no agent.
        return api.planPayWithTigoPesa(ShopPaywithTigoPesaParameters(
            token, productId, productDesc, priceTag, pin,hbb,null,hasValue))

    }

    override fun planPayWithTigoPesaBuybundle(pin: String,   productId: String,
                                              productDesc: String,
                                              priceTag: String,agentNumber:String, hbb: String): Observable<TigoShopTransactionResponse> {

        val token = preferences.retrieveToken()
        val hasValue: String = if (preferences.retrieveTigoBoomBuyBundles().length > 0) {
            "true"
        } else {
            "false"
        }
        // This matches planPayWithTigoPesa except that it passes the caller's agentNumber in place
        // of null.
        return api.planPayWithTigoPesa(ShopPaywithTigoPesaParameters(
            token, productId, productDesc, priceTag, pin, hbb,agentNumber,hasValue))
    }

    override fun planPayWithTigoPesaIPO(
        pin: String,
        noshare: String,
        orderamount: String,
        brokerid: String,
        shareprice: String,
        effectivePrice: String
    ): Observable<ResponseStatusIPOPlaceOrder> {
        val token = preferences.retrieveToken()
        // effectivePrice must be integer text: "1500" becomes 1500, while "1500.0" or "" throws
        // NumberFormatException before any request is made.
        return api.PlaceOrderIPO(PlaceOrderIPOPaymentRequestParameters(
            token,
            noshare,
            orderamount,
            brokerid,
            shareprice,
            effectivePrice.toInt(),
            pin
        ))
    }

    override fun planPayWithRefundIPO(pin: String, orderamount: String,orderno: String): Observable<ResponseStatusIPOPlaceOrder> {

        val token = preferences.retrieveToken()
        return api.OrderRefundIPO(RefundIPOPaymentRequestParameters(
            token, orderamount,orderno,pin))
    }
    override fun subscribeToApiErrorReactions(apiErrorReactions: Observable<ApiErrorReaction>) {
        api.subscribeToApiErrorReactions(apiErrorReactions)
    }

    /**
     * The getter reads the wrapper's stream on every access rather than caching it.
     */
    override val getApiStates: Observable<ApiState>
        get() = api.getApiStates

    override fun validatePin(pin: String): ValidationResult = pinValidator.validate(pin)

}
