/*
 * Saves the string passed at construction to preferences as the line ID.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

class SaveLineIdFromAutofill(private val hashCodeForAutofill : String) : (Services) -> Unit {

    override fun invoke(services: Services) =
        services.preferences.saveLineID(hashCodeForAutofill)
}
