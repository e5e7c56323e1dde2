/*
 * Writes false to the stored old bill-pay favorites migration flag in preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ClearBillPayMigrationFlag : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveIsOldBillPayFavDataMigration(false)
}
