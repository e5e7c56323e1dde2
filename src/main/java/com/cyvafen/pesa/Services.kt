package com.cyvafen.pesa

import android.content.Context
import com.cyvafen.pesa.api.ApiService
import com.cyvafen.pesa.api.LatencyLogger
import com.cyvafen.pesa.api.RetrofitServicePool
import com.cyvafen.pesa.api.TigoConfig
import com.cyvafen.pesa.api.TigoProductFlavor
import com.cyvafen.pesa.database.Database
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ResponseLabelData
import com.cyvafen.pesa.preferences.UserPreferences
import com.cyvafen.pesa.GoogleAnalytics.GAConfig
import com.cyvafen.pesa.GoogleAnalytics.GAConfigManager
import com.cyvafen.pesa.domain.api.responses.ResponseTigoConfigureHE
import com.cyvafen.pesa.domain.favorites.migration.OnRegistrationCompleteListener
import com.cyvafen.pesa.domain.onboarding.OnboardingInteractor
import com.cyvafen.pesa.firebase.FirebaseConfig
import com.cyvafen.pesa.firebase.FirebaseConfigManager
import com.cyvafen.pesa.mfsapp.AppPreferences
import com.cyvafen.pesa.onboarding.OnboardingDependencies
import com.cyvafen.pesa.onboarding.migration.clearAllLegacyPreferences
import com.cyvafen.pesa.onboarding.migration.clearRegistrationRelatedLegacyPreferences
import com.cyvafen.pesa.onboarding.migration.load
import unnamed.sanitizePhoneNumber

/**
 * The app's service locator and cache, built once by TigoApplication.services and reached through
 * fromServices. Services are created on first use; cached values live as long as the process.
 */
class Services(val context: Context) {

    val preferences: UserPreferences by lazy { UserPreferences(context) }

    val database: Database by lazy { Database(context) }

    val api: TigoApi by lazy {
        ApiService(RetrofitServicePool(TigoConfig(TigoProductFlavor.PRODUCTION)), LatencyLogger(context.resources))
    }

    val userInteractiveApiService: UserInteractiveApiService by lazy { UserInteractiveApiService(api, preferences) }

    val imageLoader: ImageLoader by lazy { PicassoImageLoader(context) }

    val featureFlags: FeatureFlags by lazy { FeatureFlags(preferences) }

    val linkedServicesNavigator: LinkedServicesNavigator by lazy { LinkedServicesNavigator() }

    /**
     * The app parameters, once loaded from the server or from their encrypted stored copy.
     */
    var cachedParameters: Parameters? = null

    /**
     * Falls back to the copy stored (encrypted) in preferences, then to empty parameters.
     */
    val getCachedParameters: Parameters
        get() = cachedParameters ?: storedParameters().also { cachedParameters = it }

    private fun storedParameters(): Parameters = try {
        ParserProvider.instance.readValue(AESUtils.decrypt(preferences.retrieveParameters()), Parameters::class.java)
    } catch (exception: Exception) {
        Parameters()
    }

    /**
     * The server's label and error-message set, parsed from its encrypted stored copy when needed.
     */
    var agentScreenLabels: ResponseLabelData = ResponseLabelData()

    val geteAgentScreenLabels: ResponseLabelData get() = agentScreenLabels

    val decryptedEncryptedString: String? get() = preferences.retrieveAgentScreenLabels()

    val cachedMobileNumber: String get() = preferences.retrieveMsisdn().sanitizePhoneNumber()

    val retrievedMsisdn: String get() = preferences.retrieveMsisdn()

    val cachedLineID: String get() = preferences.retrieveLineID()

    val cachedSubscriberID: String get() = preferences.retrieveSubscriberID()

    var cachedIsSecurityOTPDialogShowing: Boolean = false

    val getCachedIsSecurityOTPDialogShowing: Boolean get() = cachedIsSecurityOTPDialogShowing

    var cachedIsFavourite: Boolean = false

    val getCachedIsFavourite: Boolean get() = cachedIsFavourite

    var cachedFavouriteId: String? = null

    val getCachedFavouriteId: String? get() = cachedFavouriteId

    // --- onboarding ---
    val gaConfig: GAConfig by lazy { GAConfigManager(context) }

    val firebaseConfig: FirebaseConfig by lazy { FirebaseConfigManager(context) }

    private var onboarding: OnboardingInteractor? = null

    /**
     * The onboarding flow, kept while the onboarding screen comes and goes; after a registration
     * the legacy app's registration values are cleared (all of them for another number).
     */
    internal val onboardingInteractor: OnboardingInteractor
        get() = onboarding ?: OnboardingInteractor(OnboardingDependencies(
            api = api,
            context = context,
            parametersPersister = { cachedParameters = it },
            onRegistrationCompleteListener = object : OnRegistrationCompleteListener {
                override fun onRegistrationComplete(sameUserAsBefore: Boolean) =
                    if (sameUserAsBefore) clearRegistrationRelatedLegacyPreferences(context)
                    else clearAllLegacyPreferences(context)
            },
            legacyRegistrationPreferencesLoader = { load(AppPreferences(context)) }
        )).also { onboarding = it }

    internal fun disposeOnboardingInteractor() {
        onboarding?.dispose()
        onboarding = null
    }

    private var cachedTigoConfigureHE: ResponseTigoConfigureHE? = null

    val getCachedTigoConfigureHE: ResponseTigoConfigureHE? get() = cachedTigoConfigureHE

    fun setCachedTigoConfigureHE(response: ResponseTigoConfigureHE) {
        cachedTigoConfigureHE = response
    }
    // --- onboarding ---
}
