/*
 * Returns the msisdn string currently stored in preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object MigrationMsisdn : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveMsisdn()
}
