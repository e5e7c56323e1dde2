/*
 * Drives the buy-bundle view from offer data. When the app's services already hold offers, no
 * request is made. Otherwise it requests offers through the interactor and merges the results with
 * the interactor's API state stream. Both are folded into one BuybundleViewState that is pushed to
 * the view. Partial states are combined with the view state's plus operator, starting from a
 * supplied state or an empty one.
 */
package com.cyvafen.pesa.shop.buybundle

import android.content.Context

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.shop.buybundle.BuybundleView
import com.cyvafen.pesa.domain.shop.buybundle.BuybundleViewState
import com.cyvafen.pesa.domain.shop.buybundle.DisplayApiState
import com.cyvafen.pesa.domain.shop.buybundle.DisplayItems
import com.cyvafen.pesa.domain.shop.buybundle.PartialState
import com.cyvafen.pesa.fromServices

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class BuybundlePresenter(
    scheduler: Scheduler? = null,
    private val interactor: BuybundleInteractor,
    private val context: Context,
    private val initialState: BuybundleViewState? = null
) : RxPresenter<BuybundleView, BuybundleViewState>(
    scheduler, initialState
){
    private val tag = Tag(Layer.PRESENTER, this)

    override fun bindIntentions(view: BuybundleView) {
        val tag = tag.method("bindIntentions")

        // Offers already held by the services
        if (fromServices(context) { getBuybundle.offers }!=null){
            val sa= fromServices(context) { getBuybundle }
            DisplayItems(sa)
        }
        else {
            val items = interactor.getBuybundleData(tabposition = "", isname = true)
                .map<PartialState> {
                    DisplayItems(it)
                }

            val api = interactor.getApiStates.doOnNext {
                logDebug(tag) { "Got api state $it" }
            }.map { state ->
                DisplayApiState(state)
            }


            // mergeWith interleaves item and API-state updates as they arrive. observeOn moves the
            // fold and pushState onto the io scheduler.
            val allStates = items.mergeWith(api).observeOn(Schedulers.io())

            // scan emits the seed first, then each partial state applied to the previous result,
            // for example seed plus DisplayApiState, then plus DisplayItems.
            val viewStateSubscription = allStates.scan(initialState ?: getInitialState()) { t1: BuybundleViewState, t2: PartialState ->
                t1 + t2
            }.subscribe(this::pushState)

            // The subscription is handed to watchLifecycle rather than kept in this class.
            watchLifecycle(disposable = viewStateSubscription)
        }
    }

    private fun getInitialState(): BuybundleViewState {

        // This seed is used when no initialState was passed: an AllofferResponse with all three
        // fields null.
        return BuybundleViewState(data = AllofferResponse(null, null, null))
    }

}
