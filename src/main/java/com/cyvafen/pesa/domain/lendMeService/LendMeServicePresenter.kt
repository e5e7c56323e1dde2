/*
 * Turns pin submissions and api state changes into full LendMeViewState values for the view.
 * Validated pins become ValidatePIN or AskForPin, and api states become DisplayApiState. Both
 * streams are merged, moved to the io scheduler and folded with LendMeViewState.plus from a
 * starting state. Each result is pushed to the view.
 */
package com.cyvafen.pesa.domain.lendMeService

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatedField

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class LendMeServicePresenter(
        scheduler: Scheduler,
        private val interactor: LendMeServiceInteractor,
        private val initialState: LendMeViewState? = null)
    : RxPresenter<LendMeView, LendMeViewState>(scheduler, initialState) {
    private val tag = Tag(Layer.INTERACTOR, this)
    /**
     * Holds the last pin whose validation reported valid; it stays empty until one does.
     */
    private var pin: String = ""
    private var reachedLastPage: Boolean = false
    override fun bindIntentions(view: LendMeView) {

        val tag = tag.method("bindIntentions")

        val loadFirstPageIntent = view.submitPinIntentions()
                .map { ValidatedField.validatedBy(it, interactor::validatePin) }
                .doOnNext {
                    // The pin is stored only when validationResult.valid is true, while the next
                    // map chooses ValidatePIN only when the result equals VALID.
                    if (it.validationResult.valid == true) {
                        pin = it.content
                    }
                }
                .map { if (it.validationResult == VALID) ValidatePIN(it) else AskForPin(it) }
                .flatMap {
                    // Each item is re-emitted unchanged, because emitWithActivityLogItems only
                    // wraps its argument in Observable.just.
                    if (it is ValidatePIN) emitWithActivityLogItems(it)
                    else if (it is AskForPinConsumed) emitWithActivityLogItems(it)
                    else Observable.just(it)
                }


        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

        // Api states are merged in so loading and error changes reach the same reducer as pin
        // input.
        val intentions: Observable<PartialState> = loadFirstPageIntent
                .mergeWith(interactor.getGetApiStates()
                        .doOnNext { logDebug(tag) { "Got api state $it" } }
                        .map { DisplayApiState(it) })
                .observeOn(Schedulers.io())

        // scan emits its seed first, so the view gets the starting state before any intention. For
        // example, from askForPin=true, a ValidatePIN yields askForPin=false and validatePin=true
        // with that pin.
        val disposable = intentions.scan(initialState ?: getInitialState(), BiFunction<LendMeViewState, PartialState, LendMeViewState>({ fullState, partialState -> fullState + partialState }))
                .subscribe { pushState(it) }

        watchLifecycle(disposable)
    }


    private fun emitWithActivityLogItems(state: PartialState): Observable<PartialState> {
        return Observable.just(state)
    }

    // Starts out asking for the pin when no state was given
    private fun getInitialState(): LendMeViewState = LendMeViewState(askForPin = true)


}
