/*
 * Builds the eStatement screen's state by merging one eStatement fetch with the interactor's API
 * state stream and turning each event into a PartialState. These are folded with scan into a
 * TigoappeStatementViewState, and every result is pushed to the view. The subscription is passed
 * to watchLifecycle.
 */
package com.cyvafen.pesa.tigoapp.eStatement

import android.content.Context

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.TigoappeStatementResponse
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class TigoappeStatementPresenter(scheduler: Scheduler? = null, private val interactor: TigoappeStatementInteractorClass, private val context: Context,private val initialState: TigoappeStatementViewState? = null)
    : RxPresenter<TigoappeStatementView, TigoappeStatementViewState>(scheduler,initialState)
{
    private val tag = Tag(Layer.PRESENTER, this)
    override fun bindIntentions(view: TigoappeStatementView) {
        val tag = tag.method("bindIntentions")


        // map<PartialState> widens the element type so this stream can be merged with the
        // DisplayApiState stream.
        val selfcare = interactor.getSelfcaremenu().map<PartialState> {data -> DisplayItems( data  )}

        val items = selfcare.mergeWith(interactor.getApiStates
            .doOnNext { logDebug(tag) { "Got api state $it" } }
            .map { DisplayApiState(it) })
            .observeOn(Schedulers.io())

        val disposable = items
            .scan(initialState ?: getInitialState()) { fullState: TigoappeStatementViewState, typedPartialState: PartialState ->
                fullState.plus(
                    typedPartialState
                )
            }

            .subscribe { pushState(it) }

        watchLifecycle(disposable)
    }



    /**
     * Used when no initial state is supplied: a response whose three fields are all null.
     */
    private fun getInitialState(): TigoappeStatementViewState {
        return TigoappeStatementViewState(TigoappeStatementResponse(null,
            null,
            null
        ))
    }
}
