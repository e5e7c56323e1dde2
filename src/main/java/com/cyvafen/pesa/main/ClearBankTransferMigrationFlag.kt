/*
 * Writes false to the stored old bank-transfer favorites migration flag in preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ClearBankTransferMigrationFlag : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveIsOldBankTransferFavDataMigration(false)
}
