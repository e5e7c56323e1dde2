/*
 * Converts the held response's mResponse with ConvertKYCResponseToEncryptedString and saves it
 * through saveipokycdetails; a null mResponse throws NullPointerException before anything is
 * saved.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.ConvertKYCResponseToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse

internal class SaveKycDetails(private val alloffer: PersonalinfoResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveipokycdetails(ConvertKYCResponseToEncryptedString(alloffer.mResponse!!))
    }
}
