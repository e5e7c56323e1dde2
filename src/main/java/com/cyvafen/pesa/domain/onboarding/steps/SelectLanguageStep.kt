/*
 * Decides whether onboarding must ask the user for a language. A registered device whose stored
 * language is supported resumes at once. Otherwise a language from legacy preferences is parsed,
 * validated and migrated if it is supported, and only when that also fails is the language screen
 * shown. onLanguageSelected then stores the user's choice, or reports an implementation failure
 * for a language that should never have been offered.
 */
package com.cyvafen.pesa.domain.onboarding.steps

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logWarning
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.OnboardingInteractor
import com.cyvafen.pesa.domain.onboarding.errors.ErrorType
import com.cyvafen.pesa.domain.onboarding.states.LANGUAGE_SELECTED
import com.cyvafen.pesa.domain.onboarding.states.RESUME_EXECUTION
import com.cyvafen.pesa.domain.onboarding.states.SHOW_LANGUAGE_SCREEN
import com.cyvafen.pesa.domain.onboarding.states.OnboardingState
import com.cyvafen.pesa.domain.preferences.UserPreferences
import unnamed.parseLocale
import java.util.Locale

class SelectLanguageStep(interactor: OnboardingInteractor,
                         private val preferences: UserPreferences) : OnboardingStep(interactor) {

  private val tag = Tag(Layer.INTERACTOR, this)

  override fun execute(state: OnboardingState) {
    // Inside with, this is the language currently stored in preferences.
    with(preferences.retrieveLanguage()) {
      if (preferences.retrieveDeviceStatus().isRegistered() && state.isLanguageSupported(this)) {
        emitPartialState(RESUME_EXECUTION)

      } else {
        // Logs from the migration path are tagged with the migration layer.
        val legacyTag = tag.copy(layer = Layer.MIGRATION, method = "execute")
        val migratedLanguage = state.legacyPreferences?.language?.let { parseLocale(it) }
        if (state.isLanguageSupported(migratedLanguage)) {
          logDebug(legacyTag) { "Language selection detected in legacy preferences and validated positively. Migrating it over to current preferences: $migratedLanguage" }

          // The !! holds only if isLanguageSupported rejects a null locale, because
          // migratedLanguage is null when no legacy language exists.
          preferences.saveLanguage(migratedLanguage!!)
          emitPartialState(RESUME_EXECUTION)
        } else {
          emitPartialState(SHOW_LANGUAGE_SCREEN)
          // The warning is logged only when a legacy value existed but was not supported. With no
          // legacy value, the screen is shown without a warning.
          migratedLanguage?.let {
            logWarning(legacyTag) { "Language selection detected in legacy preferences, but not recognized as a valid value: $migratedLanguage. User will be prompted to select language anyway." }
          }
        }
      }
    }
  }

  fun onLanguageSelected(state: OnboardingState, selectedLanguage: Locale) {
    logDebug(tag.method("onLanguageSelected")) { "Selected language: '$selectedLanguage'" }

    if (state.isLanguageSupported(selectedLanguage)) {
      preferences.saveLanguage(selectedLanguage)
      emitPartialState(LANGUAGE_SELECTED)

    } else {
      onFailure(ErrorType.IMPLEMENTATION, "Language '${selectedLanguage.language}' was just selected, but it's not on the list of supported ones ('${state.parameters?.supportedLanguages}`) - implementation error, because user should not be presented with such an option at all")
    }
  }

}
