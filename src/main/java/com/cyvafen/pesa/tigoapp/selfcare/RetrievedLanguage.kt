package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

import java.util.Locale

/**
 * Get the last stored language.
 */
internal val RetrievedLanguage: Services.() -> Locale? = { preferences.retrieveLanguage() }
