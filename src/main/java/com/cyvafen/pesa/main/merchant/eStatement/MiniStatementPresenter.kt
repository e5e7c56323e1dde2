/*
 * Turns the view's PIN submissions and the interactor's API states into MiniStatementViewState
 * values for the view. The interactor validates each submitted PIN. A valid PIN is stored in pin
 * and yields AskForPinConsumed, followed by the transactions fetched with that PIN. An invalid PIN
 * yields AskForPin carrying the failed field. Both streams are merged, moved to the io scheduler
 * and folded with scan into one state, starting from initialState or a default, and each result is
 * pushed to the view.
 */
package com.cyvafen.pesa.main.merchant.eStatement

import android.content.Context
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantMiniStatement
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatedField
import com.cyvafen.pesa.tigoapp.eStatement.LastTransactions.LastTransInteractorClass
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class MiniStatementPresenter(
    scheduler: Scheduler? = null,
    private val interactor: LastTransInteractorClass,
    private val context: Context,
    private val initialState: MiniStatementViewState? = null
) : RxPresenter<MiniStatementView, MiniStatementViewState>(scheduler, initialState) {

    private val tag = Tag(Layer.PRESENTER, this)

    private var pin = ""

    override fun bindIntentions(view: MiniStatementView) {
        tag.method("bindIntentions").let { tag ->

            val intentions =
                view.submitPinIntentions().map { pin: String ->
                    ValidatedField.validatedBy(pin) {
                        interactor.validatePin(it)
                    }
                }
                    .doOnNext {
                        // emitWithLastFiveTransactions reads the stored pin later, so this step
                        // must run before the flatMap below.
                        if (it.validationResult.valid == true) pin = it.content as String
                    }
                    .map {
                        if (it.validationResult == VALID) // All fine
                            AskForPinConsumed()
                        else
                            AskForPin(it)
                    }
                    .flatMap {
                        when (it) {
                            is AskForPinConsumed -> emitWithLastFiveTransactions(it)
                            else -> Observable.just(it)
                        }
                    }

            val apiStates =
                interactor.getApiStates.doOnNext {
                    logDebug(tag) { "Got api state $it" }
                }.map {
                    DisplayApiState(it)
                }

            val backgroundThread = Schedulers.io()

            val merged = Observable.merge(intentions, apiStates).observeOn(backgroundThread)

            watchLifecycle(
                compositeDisposable =
                merged.scan(initialState ?: getInitialState(), { fullState, partialState ->
                    fullState + partialState
                })
                    .subscribe {
                        pushState(it)
                    }
            )

        }
    }

    /**
     * Emits the given state, then a DisplayItems for each transaction response fetched with the
     * stored pin.
     */
    private fun emitWithLastFiveTransactions(state: PartialState): Observable<PartialState> =
        Observable.just(state)
            .mergeWith(interactor.getMiniStatementTransactions(pin).map {
                DisplayItems(it)
            })

    /**
     * Used when no initialState was passed: empty response data, with askForPin set to true.
     */
    private fun getInitialState() =
        MiniStatementViewState(
            ResponseMerchantMiniStatement(null, null, null, null, null),
            true
        )

}
