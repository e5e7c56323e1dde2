/*
 * Turns pin submissions from the view into a stream of full view states for the balance check.
 * Each submitted pin is wrapped with its validation result and split in two: valid pins run the
 * balance request and yield a formatted balance, while invalid ones yield a pin error. Both
 * branches merge with API state updates and cancel reactions. The scan step then folds each
 * partial into the previous full state, each result is pushed to the view, and the subscription is
 * handed to watchLifecycle.
 */
package com.cyvafen.pesa.domain.balance

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.api.errors.CANCEL
import com.cyvafen.pesa.domain.balance.KibubuStep.DISPLAY_PIN_SUBMISSION
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatedField
import com.cyvafen.pesa.domain.validation.VALID

import io.reactivex.Scheduler

class KibubuBalancePresenter(scheduler: Scheduler,
                             private val interactor: KibubuBalanceInteractor,
                             private val initialState: KibubuBalanceViewState? = null
) : RxPresenter<KibubuBalanceView, KibubuBalanceViewState>(scheduler, initialState) {

    private val tag = Tag(Layer.PRESENTER, this)
    private val amountFormatter = AmountFormatter(interactor.parameters)

    /**
     * This starts true and is cleared once a valid pin is sent, so a CANCEL reaction backs out of
     * the screen only before any request has started.
     */
    private var isRequestingFee = true

    override fun bindIntentions(view: KibubuBalanceView) {
        val presenterTag = tag.method("bindIntentions")

        val checkBalanceSubmissions = view.checkBalanceKibubuIntentions()
                .doOnNext { logDebug(presenterTag) { "Check balance submitted" } }
                .map { ValidatedField.validatedBy(it, interactor::validatePin) }

        val checkBalanceResults = checkBalanceSubmissions
                .filter { it.validationResult == VALID }
                .doOnNext { logDebug(presenterTag) { "Pin validation succeeded, executing API request..." } }
                .doOnNext { isRequestingFee = false }
                .concatMap { pin -> interactor.checkBalanceKibubu(pin.content) }
                .map<KibubuPartialState> { KibubuDisplayResult(amountFormatter.format(it.balance)) }

        val checkBalanceFailures = checkBalanceSubmissions
                .filter { it.validationResult != VALID }
                .doOnNext { logDebug(presenterTag) { "Pin validation failed, preparing state with error..." } }
                .map<KibubuPartialState> { KibubuDisplayPinError(it) }

        val apiStates = interactor.getApiStates
                .doOnNext { logDebug(presenterTag) { "Got api state $it" } }
                .map<KibubuPartialState> { KibubuDisplayApiState(it) }

        val backOuts = view.apiErrorReactionIntentions()
                .filter { it == CANCEL && isRequestingFee }
                .map<KibubuPartialState> { KibubuBackOutOfScreen() }

        // The same reaction stream is also given to the interactor, independently of the backOuts
        // filter above.
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

        val partials = checkBalanceResults
                .mergeWith(checkBalanceFailures)
                .mergeWith(apiStates)
                .mergeWith(backOuts)
                .doOnNext { logDebug(presenterTag) { "Passing partial state $it to view" } }

        // Each partial is folded into the last full state with the plus operator, seeded with the
        // state passed in or, if none was given, an empty unvalidated pin at the pin entry step.
        val disposable = partials.scan(initialState ?: getInitialState()) { full: KibubuBalanceViewState, partial: KibubuPartialState ->
            logDebug(presenterTag) { "Merging state:\n$full\nwith partial state:\n$partial" }
            full + partial
        }.subscribe { pushState(it) }

        watchLifecycle(disposable)
    }

    private fun getInitialState() =
            KibubuBalanceViewState(currentStep = DISPLAY_PIN_SUBMISSION,
                    pin = UnvalidatedField(""))
}
