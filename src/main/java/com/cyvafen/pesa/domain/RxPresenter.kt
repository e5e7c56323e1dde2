/*
 * Keeps a view's latest state in a behavior subject and renders it on whichever view is attached.
 * Subclasses push states with pushState and register their subscriptions through watchLifecycle.
 * attachView subscribes the view to the state stream, on the given scheduler if there is one.
 * detachView disposes every registered subscription and drops the view.
 */
package com.cyvafen.pesa.domain

import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import unnamed.toStackTrace

abstract class RxPresenter<V : RenderingView<S>, S>(private val scheduler: Scheduler? = null,
                                                    private val initialState: S? = null) {
  private var view: V? = null
  private val tag by lazy { Tag(Layer.PRESENTER, this) }

  /**
   * A BehaviorSubject replays its most recent state, so a newly attached view renders at once the
   * state that was last pushed.
   */
  private val states = BehaviorSubject.create<S>()
  protected val subscriptions = CompositeDisposable()

  @Synchronized
  fun attachView(view: V) {
    logDebug(tag.method("attachView")) { "Attaching view '${view.type()}' ($view)" }
    // Attaching the same view again returns early, so that view is not subscribed twice or
    // rendered twice for each state.
    if (view == this.view) return

    this.view = view

    val observable = scheduler?.let { states.observeOn(it) } ?: states
    initialState?.let { observable.startWith(it) }

    observable
      .subscribe({ this.view?.render(it) },
                 { logError(tag) { "Unhandled error: ${it.toStackTrace()}" } })
      .watchLifecycle()
  }

  @Synchronized
  fun detachView() {
    logDebug(tag.method("detachView")) { "Detaching view (currently attached: $view)" }
    // Disposes everything added through watchLifecycle, including subclass subscriptions, but
    // keeps the container usable for the next attach.
    subscriptions.clear()
    view = null
  }

  abstract fun bindIntentions(view: V)

  protected fun pushState(state: S) {
    logDebug(tag.method("pushState")) { "Pushing state $state" }
    states.onNext(state)
  }

  fun Disposable.watchLifecycle() {
    subscriptions.add(this)
  }

  @JvmName("watchLifecycleOf")
  protected fun watchLifecycle(disposable: Disposable) = disposable.watchLifecycle()
}
