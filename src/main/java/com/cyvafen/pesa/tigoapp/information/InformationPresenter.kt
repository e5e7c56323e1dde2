/*
 * Drives the information screen by folding app-info results and API status updates into successive
 * view states. Both streams are merged, each event is wrapped as a partial state, and every
 * combined state is pushed to the view while the subscription is tied to the view lifecycle.
 */
package com.cyvafen.pesa.tigoapp.information

import android.content.Context

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.TigoappInformationResponse
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class InformationPresenter(
        scheduler: Scheduler? = null,
        private val interactor: InformationInteractorClass,
        private val context: Context,
        private val initialState: informationViewState? = null)
    : RxPresenter<informationView, informationViewState>(scheduler, initialState) {


    private val tag = Tag(Layer.PRESENTER, this)

        override fun bindIntentions(view: informationView) {
        val tag = tag.method("bindIntentions")
        val apiStates: Observable<PartialState> = interactor.getAppInfo()
                    .map { DisplayItems(it) }

       val apiStates1 = apiStates.mergeWith(interactor.getApiStates
                .doOnNext { logDebug(tag) { "Got api state $it" } }
                .map { DisplayApiState(it) }
        )

        // The folding and pushState run on the io scheduler. scan emits its seed first, so the
        // view receives the initial or empty state before any response, and then each event is
        // added with the state's plus operator.
        watchLifecycle(apiStates1
                .observeOn(Schedulers.io())
                .scan(initialState ?: getInitialState()) { previousState, partialState ->
                    previousState + partialState
                }

                .subscribe { pushState(it) })
    }
        private fun getInitialState(): informationViewState {
            // An empty response with both fields null is the starting state before any data
            // arrives.
            return informationViewState(TigoappInformationResponse(null, null))
        }
}
