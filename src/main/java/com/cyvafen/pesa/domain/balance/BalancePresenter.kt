/*
 * Turns balance-screen intentions into view states. Each submitted PIN is validated. A valid PIN
 * triggers the balance request, and an invalid one yields a PIN error. API states and CANCEL error
 * reactions also become partial states. All partial states are merged, folded into one
 * BalanceViewState with its plus operator, and pushed to the view, and the subscription is handed
 * to watchLifecycle.
 */
package com.cyvafen.pesa.domain.balance

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.errors.CANCEL
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatedField
import io.reactivex.Scheduler
import io.reactivex.functions.BiFunction

class BalancePresenter(
    scheduler: Scheduler,
    private val interactor: BalanceInteractor,
    private val initialState: BalanceViewState? = null
) : RxPresenter<BalanceView, BalanceViewState>(scheduler, initialState) {

    private val tag = Tag(Layer.PRESENTER, this)
    private val amountFormatter = AmountFormatter(interactor.parameters)
    /**
     * Starts true and is cleared once a valid PIN is sent, so CANCEL reactions back out of the
     * screen only before the first balance request.
     */
    private var isRequestingFee = true

    override fun bindIntentions(view: BalanceView) {
        val tag = tag.method("bindIntentions")

        val checkBalance = view
            .checkBalanceIntentions()
            .doOnNext { logDebug(tag) { "Check balance submitted" } }
            .map { ValidatedField.validatedBy(it, interactor::validatePin) }

        val displayBalance = checkBalance
            .filter { it.validationResult == VALID }
            .doOnNext { logDebug(tag) { "Pin validation succeeded, executing API request..." } }
            .doOnNext { isRequestingFee = false }
            .concatMap { interactor.checkBalance(it.content) }
            .map<PartialState> { DisplayResult(amountFormatter.format(it.balance)) }

        val displayPinError = checkBalance
            .filter { it.validationResult != VALID }
            .doOnNext { logDebug(tag) { "Pin validation failed, preparing state with error..." } }
            .map<PartialState> { DisplayPinError(it) }

        val displayApiState = interactor.getApiStates
            .doOnNext { logDebug(tag) { "Got api state $it" } }
            .map<PartialState> { DisplayApiState(it) }

        val apiErrorReactions = view.apiErrorReactionIntentions()
            .filter { it == CANCEL && isRequestingFee }
            .map<PartialState> { BackOutOfScreen() }

        interactor
            .subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

        val render = displayBalance
            .mergeWith(displayPinError)
            .mergeWith(displayApiState)
            .mergeWith(apiErrorReactions)
            .doOnNext { logDebug(tag) { "Passing partial state $it to view" } }

        val watcher = render
            .scan(initialState ?: getInitialState(), BiFunction<BalanceViewState, PartialState, BalanceViewState> { full, partial ->
                logDebug(tag) { "Merging state:\n$full\nwith partial state:\n$partial" }
                full + partial
            })
            .subscribe { pushState(it) }
        watchLifecycle(watcher)
    }

    private fun getInitialState(): BalanceViewState {
        // The default is the PIN entry step with an empty PIN that has not been validated.
        return BalanceViewState(Step.DISPLAY_PIN_SUBMISSION, UnvalidatedField(""))
    }
}
