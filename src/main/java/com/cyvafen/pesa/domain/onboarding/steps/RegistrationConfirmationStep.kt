/*
 * Drives the registration confirmation screen: execute pauses the flow until the UI submits codes,
 * then onRegistrationDataSubmitted verifies them through the API. On success it stores the phone
 * number, GUIDs and registered device status in preferences, tells dependencies about the
 * registration, and either resumes the flow or routes to login. API errors go to the interactor
 * through onApiFailure, and invalid form input is reported back as a partial state.
 */
package com.cyvafen.pesa.domain.onboarding.steps

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.RegistrationVerifyRequestParameters
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.DeviceStatus
import com.cyvafen.pesa.domain.onboarding.OnboardingDependencies
import com.cyvafen.pesa.domain.onboarding.OnboardingInteractor
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.onboarding.states.OnboardingState
import com.cyvafen.pesa.domain.onboarding.states.PAUSE_EXECUTION
import com.cyvafen.pesa.domain.onboarding.states.RESUME_EXECUTION
import com.cyvafen.pesa.domain.onboarding.states.goToLogin
import com.cyvafen.pesa.domain.onboarding.states.pinSubmitted
import com.cyvafen.pesa.domain.onboarding.states.registrationConfirmFormInvalid

/**
 * Step of registration flow in which registration is confirmed
 * using code provided to the user. After successful confirmation onboarding moves to login step,
 * unless the parameters say that login is not required.
 *
 * @param interactor The interactor that is running the onboarding flow.
 * @param dependencies Injectable dependencies provided to this component by outer logic.
 */
class RegistrationConfirmationStep(
    interactor: OnboardingInteractor, private val dependencies: OnboardingDependencies, private val api: TigoApi
) : OnboardingStep(interactor) {

    override fun execute(state: OnboardingState) {
        logDebug(tag.method("execute")) { "Confirming registration started" }

        // Pausing keeps the interactor waiting until the UI calls one of the submission methods
        // below.
        emitPartialState(PAUSE_EXECUTION)
    }

    /**
     * Requires state.sentGuid to be non-null, otherwise the double-bang throws before any request
     * is sent.
     */
    fun onRegistrationDataSubmitted(state: OnboardingState, codes: RegistrationCodes) {
        logDebug(tag.method("onRegistrationDataSubmitted")) { "Authentication and PIN codes submitted" }
        emitPartialState(pinSubmitted(codes.pin.content))

        // Terms acceptance is saved before the API call, so it stays set even if verification
        // fails.
        dependencies.userPreferences.saveTermsOfConditionsAccepted(true)
        api.verify(
            parameters = RegistrationVerifyRequestParameters(
                guid = state.sentGuid!!,
                pin = codes.pin.content,
                firstReg = dependencies.userPreferences.retrieveisPinChangeRequire(),
                smsCode = codes.authentication.content
            )
        ).subscribe({
            dependencies.userPreferences.apply {
                // Runs first so that a different stored non-empty MSISDN causes the saved email to
                // be cleared before the new GUIDs are written.
                setMsisdnClearingOldPreferences(msisdn = state.sentMsisdn!!)
                saveGuid(guid = state.sentGuid)
                saveTempGuid(guid = state.sentGuid)
                saveDeviceStatus(deviceStatus = DeviceStatus.REGISTERED)
            }
            dependencies.onRegistered(sameUserAsBefore = false)

            val delegate = state.parameters
            // Only an explicit loginRequired of false resumes; null parameters, or a null or true
            // flag, lead to login.
            emitPartialState(
                partialState = if (delegate?.loginRequired == false) {
                    RESUME_EXECUTION
                } else {
                    goToLogin()
                }
            )
        }, {
            onApiFailure(error = it)
        })
    }

    fun onRegistrationDataInvalid(codes: RegistrationCodes) {
        emitPartialState(partialState = registrationConfirmFormInvalid(codes))
    }

    /**
     * Declared here because the base class tag is private.
     */
    private val tag = Tag(Layer.INTERACTOR, this)
}
