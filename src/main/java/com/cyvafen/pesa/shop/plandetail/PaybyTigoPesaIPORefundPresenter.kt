/*
 * Runs a PIN-entry screen that pays an IPO refund order. Each PIN the view submits is validated. A
 * valid PIN triggers a refund payment through the interactor, using the refund amount and order
 * number read from services, and an invalid one yields a PIN error. These results, API state
 * updates and cancel reactions are merged into one stream of partial states, which scan folds onto
 * the current view state before each result is pushed to the view. The isRequestingFee flag links
 * the payment and cancel streams, so cancelling only backs out of the screen until a valid PIN has
 * been submitted.
 */
package com.cyvafen.pesa.shop.plandetail

import android.content.Context
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.errors.CANCEL
import com.cyvafen.pesa.domain.api.requests.ResponseStatusIPOPlaceOrder
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.logDebug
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
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.domain.validation.ValidatedField
import com.cyvafen.pesa.fromServices
import io.reactivex.Scheduler

class PaybyTigoPesaIPORefundPresenter(
    scheduler: Scheduler? = null,
    private val interactor: PaybyTigoPesaInteractor,
    private val context: Context,
    private val initialState: PaybyTigoPesaViewState? = null) :
        RxPresenter<PaybyTigoPesaView, PaybyTigoPesaViewState>(scheduler, initialState) {

    private val tag = Tag(Layer.PRESENTER, this)
    /**
     * Starts true and is set false on the first valid PIN. Nothing in this class sets it back to
     * true, so after that point every CANCEL reaction is filtered out.
     */
    private var isRequestingFee = true

    override fun bindIntentions(view: PaybyTigoPesaView) {
        val tag = tag.method("bindIntentions")

        // Pairs each submitted PIN with its validation result so that the three filtered branches
        // below can route it to payment, to the error display or to the PIN update.
        val pinDisplayIntention = view.checkBalanceIntentions()
            .doOnNext { logDebug(tag) { "Check balance submitted with pin" } }
            .map { pin: String -> ValidatedField.validatedBy(pin, interactor::validatePin) }

        val paymentIntentions = pinDisplayIntention
            .filter { validatedPin: ValidatedField<String> -> validatedPin.validationResult == VALID }
            .doOnNext { logDebug(tag) { "Pin validation succeeded, executing API request..." } }
            .doOnNext{
                // Cleared before the request starts, so a CANCEL that arrives while the payment
                // runs, or afterwards, does not produce BackOutOfScreen.
                isRequestingFee = false
            }
            .concatMap { validatedPin: ValidatedField<String> ->
                val pin = validatedPin.content
                // concatMap runs payments one after another in submission order. The refund amount
                // and order number are read from services at each submission, not once when
                // bindIntentions runs.
                val refundAmount = fromServices(context){ it.getRefundAmount }
                val refundOrderNumber = fromServices(context){ it.getRefundOrderNumber }
                interactor.planPayWithRefundIPO(pin, refundAmount, refundOrderNumber )}
            .map { resp: ResponseStatusIPOPlaceOrder -> DisplayResultIPO(resp) as PartialState }

        val wrongPinFormatIntentions = pinDisplayIntention
            .filter { validatedPin: ValidatedField<String> -> validatedPin.validationResult != VALID }
            .doOnNext { logDebug(tag) { "Pin validation failed, preparing state with error..." } }
            .map { invalidString: ValidatedField<String> -> DisplayPinError(invalidString) as PartialState }

        // A valid PIN is emitted here as UpdatePin as well as starting the payment above, so the
        // state records the accepted PIN alongside the payment result.
        val validPinDisplayIntentions = pinDisplayIntention
                .filter { validatedPin: ValidatedField<String> -> validatedPin.validationResult == VALID }
                .map{ validatedPin: ValidatedField<String> -> UpdatePin(validatedPin) as PartialState }

        val apiStateIntentions = interactor.getApiStates
                .doOnNext { value: ApiState -> logDebug(tag) { "Got api state $value" } }
                .map { state: ApiState -> DisplayApiState(state) as PartialState }

        // A CANCEL reaction backs out of the screen only while isRequestingFee is still true,
        // which means before any valid PIN was submitted.
        val cancelIntentions = view.apiErrorReactionIntentions()
                .filter { intention: ApiErrorReaction -> intention == CANCEL && isRequestingFee }
                .map { BackOutOfScreen() as PartialState }

        // The same error-reaction stream is also handed to the interactor, separately from the
        // cancel filtering above.
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())


        val intentions = paymentIntentions
                .mergeWith(validPinDisplayIntentions)
                .mergeWith(wrongPinFormatIntentions)
                .mergeWith(apiStateIntentions)
                .mergeWith(cancelIntentions)
                .doOnNext { state: PartialState -> logDebug(tag) { "Passing partial state $state to view" } }

        // Seeds with the restored initialState when one was given, otherwise with a fresh state.
        // Each partial state is combined with the previous full state through the plus operator,
        // and the seed and every merged state are pushed.
        val stateSubscription = intentions
                .scan(initialState ?: getInitialState()) { fullState: PaybyTigoPesaViewState, partialState: PartialState ->
                    logDebug(tag) { "Merging state:\n$fullState\nwith partial state:\n$partialState" }
                    fullState + partialState
                }
                .subscribe { state: PaybyTigoPesaViewState -> pushState(state) }

        // The subscription is handed to watchLifecycle rather than kept here.
        watchLifecycle(stateSubscription)
    }

    /**
     * Builds a fresh state at the PIN submission step with an empty unvalidated PIN and an amount
     * formatter made from the cached parameters.
     */
    private fun getInitialState(): PaybyTigoPesaViewState =
            PaybyTigoPesaViewState(
                    currentStep = Step.DISPLAY_PIN_SUBMISSION,
                    pin = UnvalidatedField(""),
                    amountFormatter = AmountFormatter(fromServices(context) { it.getCachedParameters })
            )
}
