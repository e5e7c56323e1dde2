/*
 * Reads the old bank-transfer favorites migration flag from preferences, and the result may be
 * null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object MigrationIsOldBankTransferFlag : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.preferences.retrieveIsOldBankTransferFavDataMigration()
}
