package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

/**
 * Returns true when the preferences give back KYC details that are not null.
 */
private object KycDetailsHasInfo : (Services) -> Boolean {
    override fun invoke(services: Services) = services.preferences.retrieveipokycdetails() != null
}
