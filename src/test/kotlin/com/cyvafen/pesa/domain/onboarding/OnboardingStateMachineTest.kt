/*
 * Drives the onboarding reducer directly. Adding an OnboardingPartialState to an OnboardingState
 * returns the next state, and each test chains such additions from a default view state. The
 * checks read the current UI step from the top of the view state's step stack. They also read the
 * pause flag, the stored login and registration codes, and the interrupt left after an
 * acknowledged error.
 */
package com.cyvafen.pesa.domain.onboarding

import com.cyvafen.pesa.domain.onboarding.errors.ErrorType
import com.cyvafen.pesa.domain.onboarding.errors.OnboardingException
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.onboarding.states.BACKOUT
import com.cyvafen.pesa.domain.onboarding.states.GO_TO_MAIN
import com.cyvafen.pesa.domain.onboarding.states.ONBOARDING_ERROR_ACKNOWLEDGED
import com.cyvafen.pesa.domain.onboarding.states.OnboardingInterrupt
import com.cyvafen.pesa.domain.onboarding.states.OnboardingPartialState
import com.cyvafen.pesa.domain.onboarding.states.OnboardingState
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.domain.onboarding.states.PAUSE_EXECUTION
import com.cyvafen.pesa.domain.onboarding.states.RESTART_REGISTRATION
import com.cyvafen.pesa.domain.onboarding.states.RESUME_EXECUTION
import com.cyvafen.pesa.domain.onboarding.states.RegistrationViewState
import com.cyvafen.pesa.domain.onboarding.states.SHOW_LANGUAGE_SCREEN
import com.cyvafen.pesa.domain.onboarding.states.goToLogin
import com.cyvafen.pesa.domain.onboarding.states.goToRegistration
import com.cyvafen.pesa.domain.onboarding.states.pinEdited
import com.cyvafen.pesa.domain.onboarding.states.receivedOnboardingError
import com.cyvafen.pesa.domain.onboarding.states.termsAndConditionsAccepted
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The onboarding state machine: each partial state turns the current state into the next. */
class OnboardingStateMachineTest {

    /**
     * The shared starting point from which every test builds its chain of partial states.
     */
    private val start = OnboardingState(viewState = OnboardingViewState())

    /**
     * The top of the step stack, which is the screen shown now.
     */
    private val OnboardingState.step get() = viewState.stepsStack.currentUiStep

    // The interactor applies each partial state as partialState + currentState.
    private operator fun OnboardingState.plus(partialState: OnboardingPartialState) = partialState + this

    @Test
    fun languageScreenPausesAndResumeContinues() {
        // The plus operator is left-associative, so a chain applies its partial states from left
        // to right, here starting with SHOW_LANGUAGE_SCREEN.
        val onLanguage = start + SHOW_LANGUAGE_SCREEN
        assertEquals(OnboardingUiStep.LANGUAGE_SELECTION, onLanguage.step)
        assertTrue(onLanguage.pauseExecution)
        assertFalse((onLanguage + RESUME_EXECUTION).pauseExecution)
        // PAUSE_EXECUTION sets the flag on its own, without SHOW_LANGUAGE_SCREEN.
        assertTrue((start + PAUSE_EXECUTION).pauseExecution)
    }

    @Test
    fun backoutReturnsToThePreviousStep() {
        // goToLogin puts LOGIN on top of LANGUAGE_SELECTION and stores the number as the login
        // msisdn.
        val onLogin = start + SHOW_LANGUAGE_SCREEN + goToLogin("255712345678")
        assertEquals(OnboardingUiStep.LOGIN, onLogin.step)
        assertEquals("255712345678", onLogin.viewState.loginCodes.msisdn.content)
        // BACKOUT removes one step and uncovers LANGUAGE_SELECTION; GO_TO_MAIN instead puts MAIN
        // on top.
        assertEquals(OnboardingUiStep.LANGUAGE_SELECTION, (onLogin + BACKOUT).step)
        assertEquals(OnboardingUiStep.MAIN, (onLogin + GO_TO_MAIN).step)
    }

    @Test
    fun registrationCodesFollowTheEditedPinAndTheTermsAcceptance() {
        // goToRegistration carries the registration view state that later edits write their codes
        // into.
        val onRegistration = start + goToRegistration(RegistrationViewState(emailVisible = false, enablePhoneText = true))
        assertEquals(OnboardingUiStep.REGISTRATION_SUBMIT_CREDENTIALS, onRegistration.step)

        val edited = onRegistration + pinEdited("1234") + termsAndConditionsAccepted(true)
        // By now both registrationViewState and its codes must be set; each double-bang throws
        // otherwise.
        val codes: RegistrationCodes = edited.viewState.registrationViewState!!.codes!!
        assertEquals("1234", codes.pin.content)
        assertEquals(true, codes.termsAndConditionsAccepted.content)

        // RESTART_REGISTRATION drops the whole registration view state and leaves
        // LANGUAGE_SELECTION as the current step.
        val restarted = edited + RESTART_REGISTRATION
        assertNull(restarted.viewState.registrationViewState)
        assertEquals(OnboardingUiStep.LANGUAGE_SELECTION, restarted.step)
    }

    @Test
    fun acknowledgedErrorsInterruptByTheirType() {
        // The error arrives while execution is paused, so the checks below show that acknowledging
        // it also lifts the pause.
        val obsolete = start + PAUSE_EXECUTION +
                receivedOnboardingError(OnboardingException(ErrorType.APPLICATION_OBSOLETE, "update"))
        // Acknowledging an APPLICATION_OBSOLETE error turns it into the GO_TO_PLAY_STORE interrupt
        // and clears the stored exception.
        val acknowledged = obsolete + ONBOARDING_ERROR_ACKNOWLEDGED
        assertEquals(OnboardingInterrupt.GO_TO_PLAY_STORE, acknowledged.viewState.interrupt)
        assertNull(acknowledged.viewState.exception)
        assertFalse(acknowledged.pauseExecution)

        val apiError = start + receivedOnboardingError(OnboardingException(ErrorType.API, "offline"))
        // An acknowledged API error sets no interrupt at all.
        assertNull((apiError + ONBOARDING_ERROR_ACKNOWLEDGED).viewState.interrupt)
    }
}
