/*
 * Implements the domain language-change interface over a UserInteractiveApiService wrapping the
 * given TigoApi and preferences. languageChangeDetails forwards to changeLanguage and
 * ChangelanguageSession to changeLanguageDetails.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.ChangeLanguageParameters
import com.cyvafen.pesa.domain.preferences.UserPreferences

/**
 * The interface is named in full because this class shares its simple name.
 */
class LanguageChangeInterator(api: TigoApi,private val preferences: UserPreferences): com.cyvafen.pesa.domain.main.LanguageChangeInterator{
    private val api = UserInteractiveApiService(api, preferences)
    override fun languageChangeDetails(parameters: ChangeLanguageParameters) = api.changeLanguage(parameters).doOnNext { }
    override fun ChangelanguageSession(parameters: ChangeLanguageParameters) = api.changeLanguageDetails(parameters).doOnNext { }
}
