/*
 * Writes true to the same shared old favorites migration flag that MarkOldFavMigration sets.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object MarkOldFavMigrationFromBillPay : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveIsOldFavDataMigration(true)
}
