/*
 * Turns PIN submissions from the view into partial states and folds them, with API state updates,
 * into one MyNumbersViewState that is pushed back to the view. Each submitted string is validated
 * and wrapped as ValidatePIN or AskForPin, then merged with DisplayApiState items from the
 * interactor. scan accumulates these starting from the given or default initial state.
 * bindIntentions hands the view's error reactions to the interactor before it subscribes, and the
 * subscription is registered with watchLifecycle.
 */
package com.cyvafen.pesa.domain.myNumbers

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatedField

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class MyNumbersPresenter(scheduler: Scheduler,
                         private val interactor: MyNumbersInteractor,
                         private val initialState: MyNumbersViewState? = null) :
    RxPresenter<MyNumbersView, MyNumbersViewState>(scheduler, initialState) {
  private var reachedLastPage: Boolean = false
  private val tag = Tag(Layer.INTERACTOR, this)
  /**
   * Holds the last submitted PIN that passed validation; a failing submission leaves the previous
   * value in place.
   */
  private var pin:String = ""

  override fun bindIntentions(view: MyNumbersView) {
    val tag = tag.method("bindIntentions")

    //Intentions
    val validateButtonClicks = view.submitPinIntentions()
        .map { ValidatedField.validatedBy(it,interactor::validatePin) }
        .doOnNext { if (it.validationResult.valid == true) pin = it.content }
        .map { when(it.validationResult) {
          // A VALID result becomes ValidatePIN; any other result becomes AskForPin carrying the
          // rejected field.
          VALID -> ValidatePIN(it)
          else -> AskForPin(it) }
        }

    val onValidatePin = validateButtonClicks
        .flatMap {
            when (it) {
              is ValidatePIN -> emitWithActivityLogItems(it)
              is AskForPinConsumed -> emitWithActivityLogItems(it)
              else -> Observable.just(it)
            }
                  }

    interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

    // observeOn(Schedulers.io()) moves the scan and pushState below it onto an IO thread, whatever
    // scheduler was passed to the constructor.
    val mergedIntentions =
        onValidatePin
            .mergeWith(interactor.getApiStates
                .doOnNext { logDebug(tag) { ("Got api state $it") } }
                .map { DisplayApiState(it) })
            .observeOn(Schedulers.io())

    val initialState = initialState ?: getInitialState()

    // scan emits initialState first, then each partial state combined through MyNumbersViewState's
    // plus operator.
    val disposable = mergedIntentions
        .scan(initialState) { fullState, partialState -> fullState + partialState }
        .subscribe { pushState(it) }
    watchLifecycle(disposable)


  }

  private fun emitWithActivityLogItems(state: PartialState): Observable<PartialState> {
    return Observable.just(state)
  }

  private fun getInitialState(): MyNumbersViewState {
    return MyNumbersViewState(true)
  }

}
