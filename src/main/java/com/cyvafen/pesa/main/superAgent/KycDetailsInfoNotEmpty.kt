package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

/**
 * Returns true when the KYC details stored in the preferences are not empty.
 */
private object KycDetailsInfoNotEmpty : (Services) -> Boolean {
    override fun invoke(services: Services) = services.preferences.retrieveipokycdetails().isNotEmpty()
}
