/*
 * Connects an OnboardingView's user intentions to the OnboardingInteractor and renders the states
 * that come back. Some intentions are fire-and-forget calls into the interactor. The rest become
 * OnboardingPartialState values, which are merged and handed to the interactor. The interactor
 * returns a stream of OnboardingState, and its viewState is deduplicated and pushed to the view.
 * Every subscription goes through watchLifecycle, and the state stream and start trigger are
 * subscribed on the background scheduler.
 */
package com.cyvafen.pesa.domain.onboarding

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.states.BACKOUT
import com.cyvafen.pesa.domain.onboarding.states.CALL_SUPPORT
import com.cyvafen.pesa.domain.onboarding.states.ONBOARDING_ERROR_ACKNOWLEDGED
import com.cyvafen.pesa.domain.onboarding.states.OnboardingPartialState
import com.cyvafen.pesa.domain.onboarding.states.OnboardingState
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.domain.onboarding.states.RESTART_REGISTRATION
import com.cyvafen.pesa.domain.onboarding.states.apiStateChangedTo
import com.cyvafen.pesa.domain.onboarding.states.authenticationCodeEntered
import com.cyvafen.pesa.domain.onboarding.states.authenticationCodeValidatedOnTheFly
import com.cyvafen.pesa.domain.onboarding.states.onboardingInterruptConsumed
import com.cyvafen.pesa.domain.onboarding.states.pinEdited
import com.cyvafen.pesa.domain.onboarding.states.pinValidatedOnTheFly
import com.cyvafen.pesa.domain.onboarding.states.registrationAuthenticationRequested
import com.cyvafen.pesa.domain.onboarding.states.termsAndConditionsAccepted
import com.cyvafen.pesa.domain.type

import io.reactivex.Observable
import io.reactivex.Scheduler

import java.util.concurrent.TimeUnit

/**
 * Presenter for onboarding business flow.
 */
class OnboardingPresenter(
    scheduler: Scheduler,
    private val backgroundScheduler: Scheduler,
    internal val interactor: OnboardingInteractor
) : RxPresenter<OnboardingView, OnboardingViewState>(scheduler) {
    /**
     * Identifies this presenter at the presenter layer in every logDebug call below.
     */
    private val tag = Tag(Layer.PRESENTER, this)

    override fun bindIntentions(view: OnboardingView) {
        // Registers the trigger, language and login subscriptions before the state pipeline is
        // built.
        bindFireAndForgetIntentions(view)

        // The map only invokes onRegistrationNext for each submission; its return value is
        // dropped, so no partial state comes from this path.
        view.credentialsSubmissionIntentions()
            .map { interactor.onRegistrationNext(it) }
            .subscribe().let(::watchLifecycle)

        // The interactor receives the raw stream and subscribes to it itself, so this presenter
        // does not pass it to watchLifecycle here.
        interactor.subscribeToApiErrorReactions(
            view.apiErrorReactionIntentions()
        )

        // The merged inputs register their subscription with watchLifecycle once subscribed;
        // distinctUntilChanged drops a view state equal to the previous one, so an unchanged state
        // is not pushed twice.
        interactor.getStatesMergedWith(
            view.mergedUserInputs().doOnSubscribe(::watchLifecycle)
        ).subscribeOn(backgroundScheduler)
            .map(OnboardingState::viewState)
            .distinctUntilChanged()
            .doOnNext { logDebug(tag) { "Pushing new view state:\n$it\nto the view" } }
            .subscribe { pushState(it) }
            .let(::watchLifecycle)
    }

    /**
     * Maps each view intention to one partial state; some first call the interactor (restart
     * notification, submission, validation) and wrap its result, and goToTermsAndConditions emits
     * an IDLE API state rather than a step of its own.
     */
    private fun OnboardingView.mergedUserInputs():
        Observable<OnboardingPartialState> =
            backPressIntentions().map { BACKOUT }
                .mergeWith(
                    restartRegistrationIntentions()
                        .doOnNext { interactor.onRegistrationRestarted() }
                        .map { RESTART_REGISTRATION }
                ).mergeWith(
                    registrationAuthenticationIntentions()
                        .map(interactor::onAuthenticationAndPinCodeSubmitted)
                        .map(::registrationAuthenticationRequested)
                ).mergeWith(
                    termsAndConditionsAcceptanceIntentions()
                        .map(::termsAndConditionsAccepted)
                ).mergeWith(
                    pinEditedIntentions().map(::pinEdited)
                ).mergeWith(
                    pinCodeLostFocusIntentions()
                        .map { interactor.validatePin(it) }
                        .map(::pinValidatedOnTheFly)
                ).mergeWith(
                    authenticationCodeLostFocusIntentions()
                        .map { interactor.validateAuthenticationCode(it) }
                        .map(::authenticationCodeValidatedOnTheFly)
                ).mergeWith(
                    authenticationCodeEnteredIntentions()
                        .map(::authenticationCodeEntered)
                ).mergeWith(
                    goToTermsAndConditionsIntentions().map { apiStateChangedTo(IDLE) }
                ).mergeWith(
                    callSupportIntentions().map { CALL_SUPPORT }
                ).mergeWith(
                    onboardingInterruptConsumedIntentions()
                        .map(::onboardingInterruptConsumed)
                ).mergeWith(
                    onboardingErrorConsumedIntentions().map { ONBOARDING_ERROR_ACKNOWLEDGED }
                )

    /**
     * Intentions that call the interactor directly without feeding the state stream.
     */
    private fun bindFireAndForgetIntentions(view: OnboardingView) {
        // Being a Maybe, the trigger emits at most once, so begin runs at most once, 500 ms after
        // the signal.
        view.onboardingTriggerIntention()
            .subscribeOn(backgroundScheduler)
            .delay(500L, TimeUnit.MILLISECONDS)
            .subscribe { interactor.begin() }
            .let(::watchLifecycle)

        // Each selected Locale is logged and then passed to onLanguageSelected.
        view.languageSelectionIntentions()
            .doOnNext {
                // Logs the Locale and the interactor's type before delegation.
                logDebug(tag) {
                    "Passing language selection intention ('$it') to ${type(interactor)}"
                }
            }
            .subscribe(interactor::onLanguageSelected)
            .let(::watchLifecycle)

        // As with credentials, map is used to call onLogin, and its result is discarded by the
        // empty subscribe.
        view.loginIntentions()
            .doOnNext {
                // Logs the submitted LoginCodes before they reach onLogin.
                logDebug(tag) { "Passing login intention ('$it') to ${type(interactor)}" }
            }
            .map(interactor::onLogin)
            .subscribe()
            .let(::watchLifecycle)
    }
}
