/*
 * Drives the last five transactions screen as a reactive state machine: PIN submissions and API
 * states become partial states, which are merged and folded with scan into one LastTransViewState
 * that is pushed to the view. A valid PIN is stored in the presenter and then used to fetch the
 * transactions. An invalid one puts the state back into asking for the PIN, carrying its
 * validation result. The resulting subscription is handed to watchLifecycle.
 */
package com.cyvafen.pesa.tigoapp.eStatement.LastTransactions

import android.content.Context
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.LastTransResponse
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatedField
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class LastTransPresenter(
    io: Scheduler? = null,
    private val interactor: LastTransInteractorClass,
    private val context: Context,
    private val initialState: LastTransViewState? = null
) : RxPresenter<LastTransView, LastTransViewState>(io, initialState) {
    private val tag = Tag(Layer.PRESENTER, this)
    /**
     * Holds the last PIN that passed validation. It stays empty until one does, and it is the
     * value emitWithLastFiveTransactions sends to the interactor.
     */
    private var pin: String = ""
     override fun bindIntentions(view: LastTransView) {
         val tag = tag.method("bindIntentions")
         val pinSubmitted = view
             .submitPinIntentions()
             .map { pin -> ValidatedField.validatedBy(pin, interactor::validatePin) }
             .doOnNext {
                 // This side effect runs before the flatMap further down the same chain, so the
                 // transaction fetch reads the newly saved PIN.
                 when {
                     it.validationResult.valid == true -> {
                         pin = it.content
                     }
                 }
             }
             .map {
                 when {
                     it.validationResult == VALID -> AskForPinConsumed()
                     else -> AskForPin(it)
                 }
             }
             .flatMap {
                 when (it) {
                     is AskForPinConsumed -> emitWithLastFiveTransactions(it)
                     else -> Observable.just(it)
                 }
             }
         val apiStateChanged = interactor
             .getApiStates
             .doOnNext { logDebug(tag) { "Got api state $it" } }
             .map(::DisplayApiState)


         val ps = pinSubmitted
             .mergeWith(apiStateChanged)
             .observeOn(Schedulers.io())
             .scan(initialState ?: getInitialState()) { state, partialState -> state + partialState }.subscribe {
                 pushState(it)
             }

         watchLifecycle(ps)
     }
    /**
     * Observable.just emits the consumed state first, which hides the PIN prompt; each response of
     * the fetch then follows as DisplayItems.
     */
    private fun emitWithLastFiveTransactions(
        it: PartialState
    ): Observable<PartialState> = Observable.just(it)
        .mergeWith(interactor
            .getLastFiveTransactions(pin)
            .map { ContactsQuery -> DisplayItems(ContactsQuery) }
        )


    /**
     * Starts with askForPin true and a response whose error fields are null, so the first render
     * prompts for the PIN.
     */
    private fun getInitialState(): LastTransViewState {
        return LastTransViewState(
            data = LastTransResponse(
                errorCode = null,
                errorData = null
            ),
            askForPin = true,
        )
    }
}
