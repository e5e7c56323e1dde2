/*
 * Returns the stored retrieveIssTigoStaff preference flag as is, with no other check.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object IssTigoStaffCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveIssTigoStaff()
}
