/*
 * Drives the self-care screen by fetching the menu and merging it with the interactor's ApiState
 * stream. Both kinds of event become PartialState, and scan folds each one into a
 * TigoappSelfcareViewState that is pushed to the view. The subscription is handed to
 * watchLifecycle.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import android.content.Context

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class TigoappSelfcarePresenter(
    scheduler: Scheduler? = null,
    private val interactor: TigoappSelfcareInteractorClass,
    private val context: Context,
    private val initialState: TigoappSelfcareViewState? = null
) : RxPresenter<TigoappSelfcareView, TigoappSelfcareViewState>(scheduler , initialState) {

    private val tag = Tag(Layer.PRESENTER, this)

    override fun bindIntentions(view: TigoappSelfcareView) {
        // A method-scoped tag, used to label the ApiState debug log below.
        val tag = this.tag.method("bindIntentions")

        val intentToGetDisplayItems: Observable<PartialState> = interactor.getSelfcaremenu()
            .map { DisplayItems(it) }


        // Menu results and API states arrive interleaved in one stream. Operators after observeOn,
        // which are scan and pushState, run on the io scheduler.
        val mergeFlow = intentToGetDisplayItems
            .mergeWith(
                interactor.getGetApiStates()
                    .doOnNext { logDebug(tag) { "Got api state $it" } }
                    .map { DisplayApiState(it) })
            .observeOn(Schedulers.io())

        // scan emits its seed first, so the view receives the restored or empty state before any
        // response. Every later event produces state + change.
        val dispose = mergeFlow
            .scan(initialState ?: getInitialState()) { state, change -> state + change }
            .subscribe { pushState(it) }
        watchLifecycle(dispose)
    }

    /**
     * An empty state whose response has all three fields null; apiState keeps its default of IDLE.
     */
    private fun getInitialState(): TigoappSelfcareViewState {
        return TigoappSelfcareViewState(
            data = TigoappSelfCareResponse(null, null, null)
        )
    }

}
