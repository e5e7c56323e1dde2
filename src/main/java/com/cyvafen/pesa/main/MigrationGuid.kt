/*
 * Returns the guid string that preferences give back from retrieveGuid.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object MigrationGuid : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveGuid()
}
