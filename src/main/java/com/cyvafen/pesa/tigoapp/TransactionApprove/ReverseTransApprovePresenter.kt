/*
 * Turns interactor streams into screen states. Each source maps its items to a PartialState and is
 * merged with the interactor's API-state stream. Each partial is folded into the shared
 * currentState under a lock, and the result is pushed to the view. Both bindIntentions and
 * validateTransactionID subscribe this way and hand the disposable to watchLifecycle.
 * bindIntentions resets currentState, while validateTransactionID builds on whatever state is
 * already there.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove

import android.content.Context

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.TransactionReverseData
import com.cyvafen.pesa.domain.api.requests.TransactionReverseResponse
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class ReverseTransApprovePresenter(
    scheduler: Scheduler? = null,
    private val interactor: ReverseTransInteractorApproveClass,
    private val context: Context,
    private val initialState: ReverseTransApproveViewState? = null
) :
    RxPresenter<ReverseTransApproveView, ReverseTransApproveViewState>(scheduler, initialState) {

    private val tag = Tag(Layer.PRESENTER, this)

    /**
     * Shared by both subscriptions and changed only inside synchronized blocks.
     */
    private var currentState = initialState ?: getInitialState()

    override fun bindIntentions(view: ReverseTransApproveView) {
        val t = tag.method("bindIntentions")
            val transactionApprovebyID = interactor.getTransactionApprove()
                .map { DisplayItems(it) as PartialState }
            // API states are logged and wrapped in DisplayApiState, so loading and error changes
            // reach the same fold as the data does.
            val partialStates = transactionApprovebyID.mergeWith(interactor.getApiStates
                .doOnNext { logDebug(t) { "Got api state $it" } }
                .map { DisplayApiState(it) }
            )
                .observeOn(Schedulers.io())
            // Rebinding starts from the initial state again, so a new view never sees the previous
            // view's folded data.
            synchronized(this) { currentState = initialState ?: getInitialState() }
            val disposable = partialStates
                .map { fold(it) }
                .subscribe { pushState(it) }

            watchLifecycle(disposable)
    }

    /**
     * A lookup by ID adds a TransactionByID partial, which fills in only transactionbyIDResponse
     * and keeps the list data and apiState already folded.
     */
    fun validateTransactionID(transactionID: String) {
        val t = tag.method("bindIntentions")
        val transactionApprovebyID = interactor.getTransactionApproveByID(transactionID)
            .map { TransactionByID(it) as PartialState }
        val partialStates = transactionApprovebyID.mergeWith(interactor.getApiStates
            .doOnNext { logDebug(t) { "Got api state $it" } }
            .map {
                DisplayApiState(it)
            }
        )
            .observeOn(Schedulers.io())
        val disposable = partialStates
            .map { fold(it) }
            .subscribe { pushState(it) }

        watchLifecycle(disposable)
    }

    private fun getInitialState() =
        ReverseTransApproveViewState(TransactionReverseResponse(null, null, null), TransactionReverseData(null, null))

    /**
     * Emissions arrive on io threads from more than one subscription. The lock makes each
     * read-and-replace of currentState atomic, so no partial is lost.
     */
    private fun fold(partial: PartialState): ReverseTransApproveViewState = synchronized(this) {
        currentState = currentState + partial
        currentState
    }
}
