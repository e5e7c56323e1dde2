/*
 * Saves the view state's EMAIL into preferences and stores an empty string when EMAIL is null.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

class SaveEmailAction(private val viewState: PersonalinfoViewState) : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveEmail(viewState.EMAIL.orEmpty())
}
