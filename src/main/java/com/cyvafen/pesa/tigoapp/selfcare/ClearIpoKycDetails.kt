/*
 * Overwrites the saved ipo kyc details in preferences with an empty string.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object ClearIpoKycDetails : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveipokycdetails("")
    }
}
