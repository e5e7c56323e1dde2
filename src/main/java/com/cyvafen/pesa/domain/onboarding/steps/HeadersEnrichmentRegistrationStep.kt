/*
 * Runs header enrichment registration: after checking that the device is connected and not on
 * Wi-Fi, it sends a freshly generated GUID to the header enrichment URL from the parameters. It
 * then stores the msisdn and access token that the response returns. PAUSE_EXECUTION is emitted
 * once the request is subscribed, and RESUME_EXECUTION follows after the results are saved, so the
 * flow waits on the reply. Network-condition failures go through onFailure and request failures go
 * through onApiFailure.
 */
package com.cyvafen.pesa.domain.onboarding.steps

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.HeadersEnrichmentGuidRequestParameters
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.OnboardingDependencies
import com.cyvafen.pesa.domain.onboarding.OnboardingInteractor
import com.cyvafen.pesa.domain.onboarding.errors.ErrorType
import com.cyvafen.pesa.domain.onboarding.states.OnboardingState
import com.cyvafen.pesa.domain.onboarding.states.PAUSE_EXECUTION
import com.cyvafen.pesa.domain.onboarding.states.RESUME_EXECUTION
import unnamed.generateGuid
import unnamed.logNullAndReturnEmpty
import unnamed.sanitizePhoneNumber

class HeadersEnrichmentRegistrationStep(
        interactor: OnboardingInteractor,
        private val dependencies: OnboardingDependencies,
        private val api: TigoApi
) : OnboardingStep(interactor) {

    private val tag = Tag(Layer.INTERACTOR, this)

    override fun execute(state: OnboardingState) = with (dependencies) {
        // Connectivity is checked before Wi-Fi, so a device with no network reports
        // NO_CONNECTIVITY rather than the Wi-Fi error.
        when {
            !networkStatusController.isConnected() ->
                onFailure(ErrorType.NO_CONNECTIVITY, "Registration without the internet is impossible")
            networkStatusController.isOnWiFi() ->
                onFailure(ErrorType.WI_FI_DISALLOWED, "Registration on wi-fi is impossible")
            else -> proceed(state)
        }
    }

    private fun proceed(state: OnboardingState) {
        val tag = tag.method("proceed")

        logDebug(tag) {
            "Network conditions have been met (not on wi-fi); about to proceed with headers enrichment"
        }

        val guid = generateGuid()

        logDebug(tag) {
            "About to send a generated GUID to headers enrichment url (${state.parameters!!.headerEnrichmentUrl!!})"
        }

        // Parameters and headerEnrichmentUrl must already be set by an earlier step, and either
        // one being null throws here. The sanitized testMsisdn is sent alongside the GUID.
        api.sendGuid(state.parameters!!.headerEnrichmentUrl!!,
                HeadersEnrichmentGuidRequestParameters(guid),
                dependencies.testMsisdn.sanitizePhoneNumber())
                .doOnComplete {
                    logDebug(tag) {
                        "Guid '$guid' have been sent to '${state.parameters.headerEnrichmentUrl!!}'"
                    }
                }
                .subscribe({ onComplete(it.msisdn.logNullAndReturnEmpty(tag, "msisdn"), guid, it.accessToken.logNullAndReturnEmpty(tag, "accessToken")) },
                        this::onApiFailure)

        // Emitted right after subscribing, while the reply is awaited. onComplete emits the
        // matching resume.
        emitPartialState(PAUSE_EXECUTION)
    }

    private fun onComplete(msisdn: String, guid: String, accessToken: String) {
        logDebug(tag.method("onNext")) { "Headers enrichment stage complete. Saving obtained data to preferences." }
        saveToPreferences(msisdn, guid, accessToken)
        emitPartialState(RESUME_EXECUTION)
    }

    private fun saveToPreferences(msisdn: String, guid: String, accessToken: String) = with (dependencies.userPreferences) {
        // Called before the GUID and token are saved, so whatever it clears cannot remove the new
        // values.
        setMsisdnClearingOldPreferences(msisdn)
        saveGuid(guid)
        saveTempGuid(guid)
        saveToken(accessToken)
    }
}
