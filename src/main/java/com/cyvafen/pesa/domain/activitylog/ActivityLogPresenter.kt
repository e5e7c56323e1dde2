/*
 * Drives the activity log screen by turning the view's PIN submissions, next-page requests and API
 * states into partial states, then folding them into one view state. A valid PIN is remembered and
 * starts the first page load. Further pages load on request until an empty page arrives. Each
 * folded state is pushed to the attached view.
 */
package com.cyvafen.pesa.domain.activitylog

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatedField.Companion.validatedBy
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class ActivityLogPresenter(scheduler: Scheduler,
                          private val interactor: ActivityLogInteractor,
                          private val initialState: ActivityLogViewState? = null
) : RxPresenter<ActivityLogView, ActivityLogViewState>(scheduler, initialState) {
  private val tag = Tag(Layer.INTERACTOR, this)
  /**
   * Set when a page comes back empty; from then on, next-page intentions are dropped.
   */
  private var reachedLastPage = false
  private var pin = ""

  override fun bindIntentions(view: ActivityLogView) {
    val tag = tag.method("bindIntentions")

    val submitPinIntentions: Observable<PartialState> =
        view.submitPinIntentions()
            .map { validatedBy(it, interactor::validatePin) }
            .doOnNext { if (it.validationResult.valid == true) pin = it.content }
            .map { if (it.validationResult == VALID) AskForPinConsumed() else AskForPin(it) }
            .flatMap { if (it is AskForPinConsumed) (emitWithActivityLogItems(it)) else Observable.just(it) }

    val getActivityLogIntentions =
        view.loadNextPageIntentions()
            .doOnNext { logDebug(tag) { "Got next page intention" } }
            .filter { !reachedLastPage }
            .concatMap { interactor.getActivityLog(pin) }
            .doOnNext { reachedLastPage = it.isEmpty() }
            .map<PartialState> { DisplayActivityLogItems(it) }

    interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())
    val apiReactions =
        interactor.getApiStates

            .doOnNext { logDebug(tag) { "Got api state $it" } }
            .map<PartialState> { DisplayApiState(it) }

    submitPinIntentions
        .mergeWith(getActivityLogIntentions)
        .mergeWith(apiReactions)
        .observeOn(Schedulers.io())
        .scan(initialState ?: getInitialState(), ActivityLogViewState::plus)
        .subscribe(::pushState)
        .watchLifecycle()
  }

  private fun emitWithActivityLogItems(state: PartialState): Observable<PartialState> =
      Observable.just(state)
          .mergeWith(interactor.getActivityLog(pin)
              .map<PartialState> { DisplayActivityLogItems(it) })

  private fun getInitialState() = ActivityLogViewState( emptyList(), true)
}
