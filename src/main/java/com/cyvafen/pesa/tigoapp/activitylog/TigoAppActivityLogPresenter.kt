/*
 * Drives the activity log screen by folding several event streams into one view state. An initial
 * fetch, fetches triggered by the view's next-page intentions and API state updates are each
 * mapped to a PartialState and merged. The merged stream is accumulated with scan into an
 * ActivityLogViewState, and each result is pushed to the view. The subscription is passed to
 * watchLifecycle, and paging stops once a fetch returns an empty list.
 */
package com.cyvafen.pesa.tigoapp.activitylog

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.activitylog.ActivityLogInteractor
import com.cyvafen.pesa.domain.activitylog.ActivityLogView
import com.cyvafen.pesa.domain.activitylog.ActivityLogViewState
import com.cyvafen.pesa.domain.activitylog.DisplayActivityLogItems
import com.cyvafen.pesa.domain.activitylog.DisplayApiState
import com.cyvafen.pesa.domain.activitylog.PartialState
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class TigoAppActivityLogPresenter
(scheduler: Scheduler
 , private val interactor: ActivityLogInteractor
, private val initialState: ActivityLogViewState? = null) :
    RxPresenter<ActivityLogView, ActivityLogViewState>(scheduler, initialState)
{
    private val tag = Tag(Layer.INTERACTOR, this)
    private var pin: String = ""
    // Updated after each next-page fetch and true once a page comes back empty; after that, later
    // next-page intentions are filtered out and no more requests are made.
    private var reachedLastPage = false
    override fun bindIntentions(view: ActivityLogView) {
        val tag = tag.method("bindIntentions")

        val initialLoad: Observable<PartialState> = interactor.getActivityLog(pin)
            .map {newItems ->
                DisplayActivityLogItems(newItems) }

        val loadNextItems = view.loadNextPageIntentions()
            .doOnNext { logDebug(tag) { "Got next page intention" } }
            .filter { !reachedLastPage }
            .concatMap { interactor.getActivityLog(pin) }
            .doOnNext { reachedLastPage = it.isEmpty() }
            .map {newItems ->
                DisplayActivityLogItems(newItems) }

        // Interactor sub "views":
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

        // Event sources
        val apiStateRequests = interactor.getApiStates
            .doOnNext { logDebug(tag) { "Got api state $it" } }
            .map { DisplayApiState(it) }

        val disposable = initialLoad
            .mergeWith(loadNextItems)
            .mergeWith(apiStateRequests)
            .observeOn(Schedulers.io())
            .scan(initialState ?: getInitialState()) {
                fullState: ActivityLogViewState, typedPartialState: PartialState ->  fullState.plus(typedPartialState) }
            .subscribe { pushState(it) }
        watchLifecycle(disposable)
    }

    private fun emitWithActivityLogItems(
        state: PartialState
    ): Observable<PartialState> {
        val initialLoad: Observable<PartialState> = interactor.getActivityLog(pin)
            .map {newItems ->
                DisplayActivityLogItems(newItems) }

        return Observable.just(state).mergeWith(initialLoad)
    }

    private fun getInitialState(): ActivityLogViewState {
        return ActivityLogViewState(listOf(), true)
    }
}
