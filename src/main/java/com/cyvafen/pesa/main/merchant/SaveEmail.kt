/*
 * Stores the email from a captured PersonalinfoViewState into preferences when invoked with
 * Services.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.personalinfo.PersonalinfoViewState

class SaveEmail(private val viewState: PersonalinfoViewState) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // A null EMAIL is saved as an empty string.
        services.preferences.saveEmail(viewState.EMAIL.orEmpty())
    }
}
