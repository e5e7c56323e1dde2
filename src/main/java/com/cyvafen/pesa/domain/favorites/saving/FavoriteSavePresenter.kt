/*
 * Drives the save-favorite screen as a reactive presenter. The interactor validates each name the
 * view submits. A valid name saves the favorite renamed to it and yields FavoriteSaved, while an
 * invalid one yields InvalidName. Both streams are merged and folded onto the view state, starting
 * from the supplied state or one with an empty name, and each resulting state is pushed to the
 * view.
 */
package com.cyvafen.pesa.domain.favorites.saving

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.favorites.Favorite
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.VALID

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class FavoriteSavePresenter<T : Favorite<T>>(scheduler: Scheduler,
                                             private val interactor: FavoriteSaveInteractor<T>,
                                             private val initialState: FavoriteSaveViewState? = null,
                                             private val favorite: T) :
    RxPresenter<FavoriteSaveView, FavoriteSaveViewState>(scheduler, initialState) {

    private val tag = Tag(Layer.PRESENTER, this)

    override fun bindIntentions(view: FavoriteSaveView) {
        val tag = tag.method("bindIntentions")
        val saveFavoriteIntentions = view.onSaveFavoriteIntentions().map(interactor::validateName)
        val validNameSaveResult = saveFavoriteIntentions.filter { it.validationResult == VALID }
            .map { interactor.saveFavorite(favorite.withUpdatedName(it.content)) }.map(::FavoriteSaved)
        // The two filters are complementary, so each submitted name ends up in exactly one branch.
        val invalidNameSaveResult = saveFavoriteIntentions.filter { it.validationResult != VALID }.map(::InvalidName)
        val stateChanges: Observable<PartialState> = Observable.merge(validNameSaveResult, invalidNameSaveResult)

        val disposable = stateChanges
            .scan(initialState ?: initialState()) { fullState: FavoriteSaveViewState, partialState: PartialState ->
                logDebug(tag) {
                    "Merging state:\n$fullState\nwith partial state:\n$partialState"
                }
                // scan emits its seed first, so the view receives the starting state on
                // subscription, before any name is submitted.
                fullState + partialState
            }
            .subscribeOn(Schedulers.io())
            .subscribe(::pushState)
        watchLifecycle(disposable)
    }

    private fun initialState() = FavoriteSaveViewState(name = UnvalidatedField(""))
}
