/*
 * Copies the guid retrieved from preferences into the temp guid preference, which RetrieveTempGuid
 * reads back.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object CopyGuidToTempGuid : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveTempGuid(services.preferences.retrieveGuid())
    }
}
