/*
 * Holds a personal-info response and, when invoked, turns its mResponse into a string with
 * ConvertKYCResponseToEncryptedString and saves that through saveipokycdetails.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.ConvertKYCResponseToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse

class SaveKycDetails(private val alloffer: PersonalinfoResponse): (Services) -> Unit  {
    override fun invoke(services: Services) {
        // A null mResponse throws here, so preferences are left untouched for a response without a
        // body.
        val vMod= alloffer.mResponse!!
        services.preferences.saveipokycdetails(
            ConvertKYCResponseToEncryptedString(vMod)
        )
    }
}
