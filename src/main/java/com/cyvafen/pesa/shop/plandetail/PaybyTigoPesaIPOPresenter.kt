/*
 * Drives the Tigo Pesa IPO payment screen as a reactive loop: pin submissions from the view are
 * validated and split into error, pin-update and order-request branches. Those branches are merged
 * with the interactor's API states and cancel reactions into one stream of partial states. That
 * stream is folded into full view states and pushed to the view. Order details are read from
 * services on the context at submit time. The isRequestingFee flag is shared by the submit branch
 * and the cancel filter.
 */
package com.cyvafen.pesa.shop.plandetail

import android.content.Context
import android.util.Log

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.api.errors.CANCEL
import com.cyvafen.pesa.domain.api.requests.ResponseStatusIPOPlaceOrder
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.shop.tigopesapurchase.BackOutOfScreen
import com.cyvafen.pesa.domain.shop.tigopesapurchase.DisplayApiState
import com.cyvafen.pesa.domain.shop.tigopesapurchase.DisplayPinError
import com.cyvafen.pesa.domain.shop.tigopesapurchase.DisplayResultIPO
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PartialState
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaView
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaViewState
import com.cyvafen.pesa.domain.shop.tigopesapurchase.Step
import com.cyvafen.pesa.domain.shop.tigopesapurchase.UpdatePin
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatedField
import com.cyvafen.pesa.domain.validation.VALID

import io.reactivex.Observable
import io.reactivex.Scheduler

class PaybyTigoPesaIPOPresenter(
        scheduler: Scheduler? = null,
        private val interactor: PaybyTigoPesaInteractor,
        private val context: Context,
        private val initialState: PaybyTigoPesaViewState? = null
) :
        RxPresenter<PaybyTigoPesaView, PaybyTigoPesaViewState>(
                scheduler = scheduler,
                initialState = initialState) {

    private val tag = Tag(Layer.PRESENTER, this)

    // Cleared once a valid pin is submitted; a cancel reaction only backs out of the screen while this is set
    private var isRequestingFee: Boolean = true

    /**
     * Every intention stream is wired here, and the resulting subscription is handed to
     * watchLifecycle.
     */
    override fun bindIntentions(view: PaybyTigoPesaView) {
        val tag = tag.method("bindIntentions")

        // This stream is not shared, so validatedBy runs once per subscribing branch for each
        // submission; there are three such branches below.
        val pinSubmissions = view.checkBalanceIntentions()
                .doOnNext { logDebug(tag) { "Check balance submitted" } }
                .map { validatedBy(it) }

        // The flag is cleared before the request starts, so a cancel during or after the order
        // request no longer backs out. concatMap runs requests one at a time, keeping results in
        // submission order.
        val submitResponses = pinSubmissions
                .filter { it.validationResult == VALID }
                .doOnNext { logDebug(tag) { "Pin validation succeeded, executing API request..." } }
                .doOnNext { isRequestingFee = false }
                .concatMap { submit(it) }
                .map { DisplayResultIPO(it) as PartialState }

        val pinErrors = pinSubmissions
                .filter { it.validationResult != VALID }
                .doOnNext { logDebug(tag) { "Pin validation failed, preparing state with error..." } }
                .map { DisplayPinError(it) as PartialState }

        // A valid pin emits both UpdatePin and, once its request returns, DisplayResultIPO.
        val pinUpdates = pinSubmissions
                .filter { it.validationResult == VALID }
                .map { UpdatePin(it) as PartialState }

        val apiStates = interactor.getApiStates
                .doOnNext { logDebug(tag) { "Got api state $it" } }
                .map { DisplayApiState(it) as PartialState }

        //Handle error messages
        val backOutIntentions = view.apiErrorReactionIntentions()
                .filter { it == CANCEL && isRequestingFee }
                .map { BackOutOfScreen() as PartialState }

        // The view's error reactions are subscribed a second time here, in addition to the
        // back-out filter above.
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

        val partialStates = submitResponses
                .mergeWith(pinUpdates)
                .mergeWith(pinErrors)
                .mergeWith(apiStates)
                .mergeWith(backOutIntentions)
                .doOnNext { logDebug(tag) { "Passing partial state $it to view" } }


        // A constructor-supplied state takes precedence over the built default. scan emits the
        // seed first, so the view gets a state before any intention arrives.
        partialStates.scan(initialState ?: getInitialState()) { fullState, partialState ->
            logDebug(tag) { "Merging state:\n$fullState\nwith partial state:\n$partialState" }
            // Each partial state is combined into the accumulated state through the state type's
            // plus operator.
            fullState + partialState
        }.subscribe { pushState(it) }.watchLifecycle()
    }

    /**
     * The screen starts on the pin step with an empty, not yet validated pin.
     */
    private fun getInitialState() =
            PaybyTigoPesaViewState(
                    currentStep = Step.DISPLAY_PIN_SUBMISSION,
                    pin = UnvalidatedField(""),
                    amountFormatter = AmountFormatter(context.fromServices { getCachedParameters })
            )

    /**
     * Pairs the raw pin text with the result of interactor.validatePin; bindIntentions compares
     * that result against VALID.
     */
    private fun validatedBy(it: String) = ValidatedField.validatedBy(content = it, validationFunction = interactor::validatePin)

    private fun submit(it: ValidatedField<String>): Observable<ResponseStatusIPOPlaceOrder> {

        Log.e("Params",context.fromServices { preferences.retrievepricePerShare() } +"----"+
                context.fromServices { preferences.retrieveqouteamount() }+"----"+context.fromServices { selectedbroker }+"----"+
                context.fromServices { preferences.retrievepricePerShare() })
        // Share count, amount, broker, share price and effective price are read from preferences
        // on each call, so values changed between submissions are picked up.
        return interactor.planPayWithTigoPesaIPO(pin = it.content,
                noshare = context.fromServices { preferences.retrievenoofshareqoute() },
                orderamount =  context.fromServices { preferences.retrieveqouteamount() },
                brokerid =  context.fromServices { selectedbroker },
                shareprice =  context.fromServices { preferences.retrievepricePerShare() },
                effectivePrice =  context.fromServices { preferences.retrieveipoEffectivePrice() })
    }
}
