package com.cyvafen.pesa.domain.onboarding.steps

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.OnboardingInteractor
import com.cyvafen.pesa.domain.onboarding.errors.ErrorType
import com.cyvafen.pesa.domain.onboarding.errors.OnboardingException
import com.cyvafen.pesa.domain.onboarding.states.OnboardingPartialState
import com.cyvafen.pesa.domain.onboarding.states.OnboardingState
import com.cyvafen.pesa.domain.preferences.UserPreferences
import io.reactivex.subjects.PublishSubject

/**
 * A single step involved in onboarding.
 *
 * @param interactor The interactor that is running the onboarding flow.
 */
abstract class OnboardingStep(private val interactor: OnboardingInteractor) {

    private val tag by lazy { Tag(Layer.INTERACTOR, this) }

    /**
     * Each state is paired with the step that emitted it, so a merged stream can tell the steps
     * apart. Subscribers see only states emitted after they subscribe.
     */
    private val states = PublishSubject.create<Pair<OnboardingStep, OnboardingPartialState>>()

    /** A stream of states emitted by this component. @see OnboardingPartialState */
    val getPartialStates = states.hide()!!

    /** A user provided method that's called to choose the next onboarding step when the step is completed. */
    var chooseNextStepGiven: (OnboardingState) -> OnboardingStep? = { null }

    /**
     * Call this method to emit a new partial state.
     * Subscribers of [states] will be notified.
     *
     * @param partialState New partial state that should be emitted to subscribers.
     */
    protected fun emitPartialState(partialState: OnboardingPartialState) {
        states.onNext(this to partialState)
    }

    /**
     * Call this method when any failure occurs in this step. Subscribers will be notified by a specific state emitted.
     *
     * @param type A type of failure that occurred.
     * @param message Custom message describing error.
     */
    protected fun onFailure(type: ErrorType, message: String) {
        // Failures go to the interactor rather than onto this step's state stream.
        interactor.onFailure(this, OnboardingException(type, message))
    }

    /** A shorthand for [onFailure] taking an [error] as an argument and mapping it into onboarding exception. */
    protected fun onApiFailure(error: Throwable) {
        interactor.onFailure(this, OnboardingException(ErrorType.API, cause = error))
    }

    /**
     * Saves passed [msisdn] to preferences.
     * An additional business rule is implemented to remove previous preferences stored.
     *
     * @param msisdn The new user phone number that is going to be saved.
     */
    protected fun UserPreferences.setMsisdnClearingOldPreferences(msisdn: String) {
        // Read before saving, since the comparison needs the previous value.
        val currentMsisdn = retrieveMsisdn()
        // An empty stored value or the same number clears nothing; only a change from a stored,
        // different number does.
        if (currentMsisdn.isNotEmpty() && currentMsisdn != msisdn) {
            logDebug(tag.method("saveMsisdn")) {
                "Detected new MSISDN ($msisdn) to be different than the previous one ($currentMsisdn). Clearing stale preferences."
            }
            // Only the email is reset here; other stored preferences are kept.
            saveEmail("")
        }
        // Saved in every case, whether or not anything was cleared.
        saveMsisdn(msisdn)
    }

    /**
     * Called when this step is selected to be executed in the onboarding flow.
     * Use this method to start any task that should be done by this step.
     *
     * @param state Current state of the onboarding flow.
     */
    abstract fun execute(state: OnboardingState): Unit
}
