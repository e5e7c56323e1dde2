/*
 * Gathers what onboarding needs: the API client, preferences, network checks, a parameters
 * persister, a legacy-registration loader and a completion listener. It is itself a
 * NetworkStatusController and delegates both checks to the injected controller. Device status and
 * language are read from preferences on every access, with no caching. Subclasses supply the test
 * number, SMS code retriever, PIN length, app version and the registration-parameter builders.
 */
package com.cyvafen.pesa.domain.onboarding

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.RegistrationRequestParameters
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.favorites.migration.OnRegistrationCompleteListener
import com.cyvafen.pesa.domain.network.NetworkStatusController
import com.cyvafen.pesa.domain.onboarding.migration.LegacyRegistrationPreferences
import com.cyvafen.pesa.domain.preferences.UserPreferences

abstract class OnboardingDependencies(
    val api: TigoApi,
    val userPreferences: UserPreferences,
    val networkStatusController: NetworkStatusController,
    val parametersPersister: (Parameters) -> Unit,
    private val onRegistrationCompleteListener: OnRegistrationCompleteListener,
    val legacyRegistrationPreferencesLoader: () -> LegacyRegistrationPreferences
) :
    NetworkStatusController
{
    abstract val testMsisdn: String

    abstract val smsCodeRetriever: SmsCodeRetriever

    override fun isConnected() = networkStatusController.isConnected()

    override fun isOnWiFi() = networkStatusController.isOnWiFi()


    val deviceStatus: DeviceStatus
        get() {
            return userPreferences.retrieveDeviceStatus()
        }

    // The listener is private, so callers report completion only through this method.
    fun onRegistered(sameUserAsBefore: Boolean) {
        onRegistrationCompleteListener.onRegistrationComplete(sameUserAsBefore)
    }

    abstract val pinLength: Int
        get

    abstract val appVersion: String
        get

    abstract fun createRegistrationParameters(
        guid: String,
        msisdn: String,
        IMEI: String,
        Latitude: String,
        Longitude: String,
        EventType: String,
        SubscriberID: String,
        LineID: String,
        SOP: String,
        NOP: String,
        ICCID: String,
        mobileos: String,
        mobileosversion: String,
        appver: String,
        appIdentifier: String
    ): RegistrationRequestParameters

    // This overload is the same as the one above, minus the trailing appIdentifier argument.
    abstract fun createRegistrationParameters(
        guid: String,
        msisdn: String,
        IMEI: String,
        Latitude: String,
        Longitude: String,
        EventType: String,
        SubscriberID: String,
        LineID: String,
        SOP: String,
        NOP: String,
        ICCID: String,
        mobileos: String,
        mobileosversion: String,
        appver: String
    ): RegistrationRequestParameters

    // Uses "sw" when no language is stored.
    val languageKey: String
        get() = (userPreferences.retrieveLanguage() ?: "sw").toString()
}
