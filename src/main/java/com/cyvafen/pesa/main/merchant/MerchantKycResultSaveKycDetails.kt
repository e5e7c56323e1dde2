/*
 * Encrypts the mResponse part of the personal info response given at construction and saves it as
 * the IPO KYC details; mResponse must be non-null, or invoke throws.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.ConvertKYCResponseToEncryptedString
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse

class MerchantKycResultSaveKycDetails(private val alloffer: PersonalinfoResponse): (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveipokycdetails(ConvertKYCResponseToEncryptedString(alloffer.mResponse!!))
    }

}
