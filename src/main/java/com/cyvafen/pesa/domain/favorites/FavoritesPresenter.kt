/*
 * Turns the view's search text into view states. Each query moves off the main thread, is
 * throttled, is searched through the interactor, becomes a filtered or unfiltered partial state,
 * and is folded into the running state before being pushed to the view. The subscription is handed
 * to the lifecycle watcher. The starting state is the one passed in, or else a fresh fetch of all
 * favorites.
 */
package com.cyvafen.pesa.domain.favorites

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.search.SearchQueryThrottler
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class FavoritesPresenter(
        scheduler: Scheduler,
        private val interactor: FavoritesInteractor,
        private val initialState: FavoritesViewState? = null,
        private val liveSearchDelayMs: Int
) : RxPresenter<FavoritesView, FavoritesViewState>(scheduler, initialState) {


    override fun bindIntentions(view: FavoritesView) {
        val disposable = view.searchIntentions()
                .observeOn(Schedulers.computation()) // search, but not on the UI main thread!
                .compose(SearchQueryThrottler(liveSearchDelayMs))
                .map { query -> query to interactor.searchFavorites(query) }
                .map { (query, items) ->
                    when {
                        // A query of only spaces counts as blank, so it clears the filter instead
                        // of searching.
                        query.isBlank() -> UnfilteredFavoritesViewState()
                        else -> FilteredFavoritesViewState(query, items)
                    }
                }
                .scan(initialState ?: getInitialState()) { fullState, partialState -> fullState + partialState }
                .subscribe(this::pushState)
        watchLifecycle(disposable)
    }

    private fun getInitialState(): FavoritesViewState {
        return FavoritesViewState(allItems = interactor.fetchFavorites())
    }
}
