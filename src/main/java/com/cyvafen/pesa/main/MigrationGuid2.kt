package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

/**
 * Returns the guid string that preferences give back from retrieveGuid.
 */
internal object MigrationGuid2 : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveGuid()
}
