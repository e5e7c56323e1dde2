package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

import java.util.Locale

/**
 * Retrieves the language of choice.
 */
internal val RetrievedLanguageAlt: Services.() -> Locale? = { preferences.retrieveLanguage() }
