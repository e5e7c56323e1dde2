/*
 * Supplies the Android-backed pieces that the shared onboarding base class needs. The constructor
 * builds the UserPreferences and NetworkStatusController from the given context and hands them to
 * the base class. The version, PIN length and test number are read on each access, and the SMS
 * code retriever is built once. Both createRegistrationParameters overloads combine the caller's
 * fields with the saved access token, the sanitized phone number, device data from Build, a phone
 * or tablet label, and the base class's languageKey, all into one positional request.
 */
package com.cyvafen.pesa.onboarding

import android.content.Context
import android.content.res.Resources
import android.os.Build
import com.cyvafen.pesa.BuildConfig
import com.cyvafen.pesa.R
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.RegistrationRequestParameters
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.favorites.migration.OnRegistrationCompleteListener
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.migration.LegacyRegistrationPreferences
import com.cyvafen.pesa.network.NetworkStatusController
import com.cyvafen.pesa.preferences.UserPreferences
import unnamed.sanitizePhoneNumber
import com.cyvafen.pesa.domain.onboarding.OnboardingDependencies as BaseOnboardingDependencies

class OnboardingDependencies(
    api: TigoApi,
    private val context: Context,
    private val resources: Resources = context.resources,
    parametersPersister: (Parameters) -> Unit,
    onRegistrationCompleteListener: OnRegistrationCompleteListener,
    legacyRegistrationPreferencesLoader: () -> LegacyRegistrationPreferences
) : BaseOnboardingDependencies(
    api,
    UserPreferences(context),
    NetworkStatusController(context),
    parametersPersister,
    onRegistrationCompleteListener,
    legacyRegistrationPreferencesLoader
) {

    /**
     * Built on first access and then reused, bound to the context this object was given.
     */
    override val smsCodeRetriever: com.cyvafen.pesa.domain.onboarding.SmsCodeRetriever by lazy { SmsCodeRetriever(context) }

    /**
     * A null result from retrievePureNumericVersion becomes an empty string, so callers always get
     * a non-null value.
     */
    override val appVersion get() = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "4.9.01") ?: ""

    /**
     * Read from resources on every access, so the value follows whichever resource qualifier
     * applies.
     */
    override val pinLength get() = resources.getInteger(R.integer.pinLength)

    /**
     * Compile-time value that comes from the build configuration.
     */
    override val testMsisdn get() = BuildConfig.TEST_MSISDN

    override fun createRegistrationParameters(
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
    ): RegistrationRequestParameters {
        val tag = Tag(Layer.UNSPECIFIED, this, "createRegistrationParameters")

        // The token comes from the userPreferences held by the base class. An empty token is only
        // logged; the request is still built with it.
        val accessToken = userPreferences.retrieveToken()
            .also {
                if (it.isEmpty()) {
                    logError(tag) {
                        "Implementation error! When device registered with HE accessToken should be already saved in preferences. Was $it"
                    }
                }
            }

        val phone = sanitizePhoneNumber(msisdn)
        // The manufacturer fills the request's model slot, and Build.MODEL fills the device-type
        // slot.
        val model = Build.MANUFACTURER
        val deviceType = Build.MODEL
        // The isTablet boolean resource decides the label, so the result depends on the device's
        // resource configuration.
        val devicemodel = if (resources.getBoolean(R.bool.isTablet)) "Tablet" else "Phone"

        // The arguments are positional: guid, then the sanitized phone, the fixed "App" value,
        // device data, languageKey, the token, and then the caller's fields in order.
        return RegistrationRequestParameters(
            guid,
            phone,
            "App",
            model,
            deviceType,
            devicemodel,
            languageKey,
            accessToken,
            IMEI, Latitude, Longitude, EventType, SubscriberID, LineID, SOP, NOP, ICCID, mobileos, mobileosversion, appver
        )
    }

    /**
     * Same steps as the overload above, with appIdentifier added as the last argument. Keep both
     * overloads in step when changing either one.
     */
    override fun createRegistrationParameters(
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
    ): RegistrationRequestParameters {
        val tag = Tag(Layer.UNSPECIFIED, this, "createRegistrationParameters")

        val accessToken = userPreferences.retrieveToken()
            .also {
                if (it.isEmpty()) {
                    logError(tag) {
                        "Implementation error! When device registered with HE accessToken should be already saved in preferences. Was $it"
                    }
                }
            }

        val phone = sanitizePhoneNumber(msisdn)
        val model = Build.MANUFACTURER
        val deviceType = Build.MODEL
        val devicemodel = if (resources.getBoolean(R.bool.isTablet)) "Tablet" else "Phone"

        return RegistrationRequestParameters(
            guid,
            phone,
            "App",
            model,
            deviceType,
            devicemodel,
            languageKey,
            accessToken,
            IMEI, Latitude, Longitude, EventType, SubscriberID, LineID, SOP, NOP, ICCID, mobileos, mobileosversion, appver, appIdentifier
        )
    }
}
