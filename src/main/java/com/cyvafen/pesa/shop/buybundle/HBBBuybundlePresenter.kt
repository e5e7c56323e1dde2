/*
 * Feeds the HBB bundle view with the same pipeline as BuybundlePresenter but without the services
 * check, so every bind requests HBB offers. The offers and each API state are mapped to
 * HBBPartialState values. The two streams are merged and folded with plus into an
 * HBBBuybundleViewState that is pushed to the view.
 */
package com.cyvafen.pesa.shop.buybundle

import android.content.Context

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.shop.buybundle.HBBBuybundleView
import com.cyvafen.pesa.domain.shop.buybundle.HBBBuybundleViewState
import com.cyvafen.pesa.domain.shop.buybundle.HBBDisplayApiState
import com.cyvafen.pesa.domain.shop.buybundle.HBBDisplayItems
import com.cyvafen.pesa.domain.shop.buybundle.HBBPartialState

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class HBBBuybundlePresenter(
    scheduler: Scheduler? = null,
    private val interactor: BuybundleInteractor,
    private val context: Context,
    private val initialState: HBBBuybundleViewState? = null
) : RxPresenter<HBBBuybundleView, HBBBuybundleViewState>(
    scheduler, initialState
){
    private val tag = Tag(Layer.PRESENTER, this)

    override fun bindIntentions(view: HBBBuybundleView) {
        val tag = tag.method("bindIntentions")
        // An empty tab position and isname true are passed, the same arguments BuybundlePresenter
        // uses.
        val items = interactor.getHBBBuybundleData(tabposition = "",isname = true)
            .map<HBBPartialState> {
                HBBDisplayItems(it)
            }

        val api = interactor.getApiStates.doOnNext {
            logDebug(tag) { "Got api state $it" }
        }.map { state ->
            HBBDisplayApiState(state)
        }


        // Results and API states are observed on the io scheduler, so the fold and pushState run
        // there.
        val allStates = items.mergeWith(api).observeOn(Schedulers.io())

        // Starts from the constructor's initialState when one is given, else from the empty state
        // below. scan emits that seed before any update.
        val viewStateSubscription = allStates.scan(initialState ?: getInitialState()) { t1: HBBBuybundleViewState, t2: HBBPartialState ->
            t1 + t2
        }.subscribe(this::pushState)

        // The subscription is handed to watchLifecycle rather than kept in this class.
        watchLifecycle(disposable = viewStateSubscription)
    }
    private fun getInitialState(): HBBBuybundleViewState {
        // An AllHBBofferResponse with all three fields null.
        return HBBBuybundleViewState(data = AllHBBofferResponse(null, null, null))
    }

}
