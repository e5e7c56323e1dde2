/*
 * Creates a new LanguageChangeInterator on each call, wired to the Services api and preferences.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object ChangeLanguageResponse : (Services) -> LanguageChangeInterator {
    override fun invoke(services: Services): LanguageChangeInterator =
        LanguageChangeInterator(services.api, services.preferences)
}
