/*
 * Writes true to the shared old favorites migration flag in preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object MarkOldFavMigration : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveIsOldFavDataMigration(true)
}
