/*
 * Drives the savings screen as a reducer. API states from the interactor become DisplayApiState
 * partial states, SavingsViewState.plus folds them into full states, and each result is pushed to
 * the view. The view's API error reactions are handed to the interactor when the intentions are
 * bound.
 */
package com.cyvafen.pesa.domain.savings

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.myNumbers.SavingsView

import io.reactivex.Observable
import io.reactivex.Scheduler

class SavingsPresenter(scheduler: Scheduler, private val interactor: SavingsInteractor, private val initialState: SavingsViewState? = null)
    : RxPresenter<SavingsView, SavingsViewState>(scheduler, initialState) {
    private val tag = Tag(Layer.INTERACTOR, this)
    override fun bindIntentions(view: SavingsView) {
        val tag = tag.method("bindIntentions")

        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

        // scan emits its seed first, so the view gets the starting state before any API state
        // arrives. That state is the supplied one, or else one that asks for a PIN.
        val disposable = interactor.getGetApiStates().doOnNext { logDebug(tag) { "Got api state $it" } }
                .map { DisplayApiState(it) }
                .scan(initialState ?: getInitialState()) { fullState, partialState -> fullState + partialState }
                .subscribe { pushState(it) }
        // The subscription is tied to the base presenter's lifecycle handling.
        watchLifecycle(disposable)
    }

    private fun emitWithActivityLogItems(state: PartialState): Observable<PartialState> = Observable.just(state)

    private fun getInitialState(): SavingsViewState {
        return SavingsViewState(
            askForPin = true
        )
    }
    private var pin = ""

    private var reachedLastPage = false
}
