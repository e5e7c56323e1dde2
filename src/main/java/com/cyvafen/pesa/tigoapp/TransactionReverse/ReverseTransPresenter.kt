package com.cyvafen.pesa.tigoapp.TransactionReverse

import android.content.Context

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.TransactionReverseData
import com.cyvafen.pesa.domain.api.requests.TransactionReverseResponse
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * Keeps one view state per view; every state change comes from folding PartialState values into
 * it, starting from initialState when given.
 */
class ReverseTransPresenter(scheduler: Scheduler? = null,
                            private val interactor: ReverseTransInteractorClass, private val context: Context,
                            private val initialState: ReverseTransViewState? = null):
        RxPresenter<ReverseTransView, ReverseTransViewState>(scheduler, initialState){

    private val tag = Tag(Layer.PRESENTER, this)

    private var currentState = initialState ?: getInitialState()

    override fun bindIntentions(view: ReverseTransView) {


        val tag = tag.method("bindIntentions")
           // Each loaded reversal response becomes a DisplayItems partial, which replaces only the
           // data field.
           val  intentionsByID:Observable<PartialState> = interactor.getTransactionReverse().map { DisplayItems(it) }

           val apiStates: Observable<PartialState> = interactor.getGetApiStates()
                .doOnNext { logDebug(tag) { "Got api state $it" }}
                .map { DisplayApiState(it) }


        // Both streams fold into one state, so an API state change never wipes loaded data and
        // loaded data never resets the API state. Every folded state is pushed.
        synchronized(this) { currentState = initialState ?: getInitialState() }
        val disposable = intentionsByID
                .mergeWith(apiStates)
                .observeOn(Schedulers.io()) // perform everything after this on a background thread
                .map { fold(it) } // fold the streams for intentions into the one state
                // this is the only place we can push new states from
                // It's called a "subscribe", we subscribe the view to the presenter
                // So pushState is called whenever the presenter wants
                .subscribe{ pushState(it) }

        // Watcher lifecycle allows us to hit dispose when the view context ends or on Stop() etc.
        // In this case, we are observing to the end of the lifecycle
        watchLifecycle(disposable)
    }

    /**
     * Each call opens its own merged stream, folded into the same state as bindIntentions' stream.
     * That subscription is also held until the lifecycle ends.
     */
    fun validateTransactionID(transactionID:String) {

        val tag = tag.method("bindIntentions")

        // Lookup results become TransactionByID partials, which replace only
        // transactionbyIDResponse.
        val  intentionsByID:Observable<PartialState> = interactor.getTransactionReverseByID(transactionID).map { TransactionByID(it) }
        val apiStates: Observable<PartialState> = interactor.getGetApiStates()
                .doOnNext { logDebug(tag) { "Got api state $it" }}
                .map { DisplayApiState(it) }


        val disposable = intentionsByID
                .mergeWith(apiStates)
                .observeOn(Schedulers.io()) // perform everything after this on a background thread
                .map { fold(it) } // fold the streams for intentions into the one state
                // this is the only place we can push new states from
                // It's called a "subscribe", we subscribe the view to the presenter
                // So pushState is called whenever the presenter wants
                .subscribe{ pushState(it) }

        // Watcher lifecycle allows us to hit dispose when the view context ends or on Stop() etc.
        // In this case, we are observing to the end of the lifecycle
        watchLifecycle(disposable)
    }



    /**
     * Seed state with all-null response and data, and apiState left at IDLE, so the view can
     * render before any emission.
     */
    private fun getInitialState(): ReverseTransViewState {

        return ReverseTransViewState(
                TransactionReverseResponse(null, null, null),
                TransactionReverseData(null, null))
    }

    private fun fold(partialState: PartialState): ReverseTransViewState = synchronized(this) {
        currentState = currentState + partialState
        currentState
    }
}
