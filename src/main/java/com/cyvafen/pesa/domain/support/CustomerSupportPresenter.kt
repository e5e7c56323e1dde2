/*
 * Turns the view's call-support and dismissal intentions into CustomerSupportViewState values
 * pushed back to the view. Each intention stream maps to a partial state; the two streams are
 * merged and folded with scan, starting from the supplied initial state or an empty one.
 */
package com.cyvafen.pesa.domain.support

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.BiFunction

class CustomerSupportPresenter (scheduler: Scheduler?,
                        private val interactor: CustomerSupportInteractor,
                        private val initialState: CustomerSupportViewState? = null
) : RxPresenter<CustomerSupportView, CustomerSupportViewState>(scheduler, initialState) {

    private val tag = Tag(Layer.PRESENTER, this)
    override fun bindIntentions(view: CustomerSupportView) {
        val tag = tag.method("bindIntentions")
        val callSupportDismissedState: Observable<PartialState> = view.callSupportHandledIntentions()
                .map { CallSupportDismissed() }

        val callSupportState: Observable<PartialState> = view.callSupportIntentions()
                .map { CallSupportViewState(interactor.getCustomerSupportPhoneNumber) }

        // scan emits its seed first, so the view receives the starting state before any intention
        // arrives.
        callSupportState.mergeWith(callSupportDismissedState)
                .scan(initialState
                        ?: getInitialState(),
                        BiFunction { mergedState: CustomerSupportViewState, partialState: PartialState ->
                            logDebug(tag) { "Merging state:\n$mergedState\nwith partial state:\n$partialState" }
                            mergedState.plus(partialState)
                        })
                .subscribe {
                    pushState(it) }
                .watchLifecycle()
    }

    private fun getInitialState() = CustomerSupportViewState()
}
