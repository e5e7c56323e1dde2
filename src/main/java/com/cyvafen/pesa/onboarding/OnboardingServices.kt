package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.GoogleAnalytics.GAConfig
import com.cyvafen.pesa.GoogleAnalytics.GAConfigManager
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.favorites.migration.OnRegistrationCompleteListener
import com.cyvafen.pesa.domain.onboarding.OnboardingInteractor
import com.cyvafen.pesa.firebase.FirebaseConfig
import com.cyvafen.pesa.firebase.FirebaseConfigManager
import com.cyvafen.pesa.mfsapp.AppPreferences
import com.cyvafen.pesa.onboarding.migration.clearAllLegacyPreferences
import com.cyvafen.pesa.onboarding.migration.clearRegistrationRelatedLegacyPreferences
import com.cyvafen.pesa.onboarding.migration.load
import java.util.WeakHashMap

/*
 * The Services members the onboarding screen and its lookups call, beside them: they need the
 * onboarding classes, which come into the build after Services does.
 */

val Services.gaConfig: GAConfig get() = GAConfigManager(context)

val Services.firebaseConfig: FirebaseConfig get() = FirebaseConfigManager(context)

private val onboardingInteractors = WeakHashMap<Services, OnboardingInteractor>()

/**
 * The onboarding flow, kept while the onboarding screen comes and goes; after a registration the
 * legacy app's registration values are cleared (all of them for another number).
 */
internal val Services.onboardingInteractor: OnboardingInteractor
    get() = onboardingInteractors.getOrPut(this) {
        OnboardingInteractor(OnboardingDependencies(
            api = api,
            context = context,
            parametersPersister = { cachedParameters = it },
            onRegistrationCompleteListener = object : OnRegistrationCompleteListener {
                override fun onRegistrationComplete(sameUserAsBefore: Boolean) =
                    if (sameUserAsBefore) clearRegistrationRelatedLegacyPreferences(context)
                    else clearAllLegacyPreferences(context)
            },
            legacyRegistrationPreferencesLoader = { load(AppPreferences(context)) }
        ))
    }

internal fun Services.disposeOnboardingInteractor() {
    onboardingInteractors.remove(this)?.dispose()
}
