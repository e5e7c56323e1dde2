/*
 * Reads the saved corporate-solutions visibility flag from preferences, returning null whenever
 * preferences does.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

class CorporateSolutionsVisible : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.preferences.retrieveIsShowCorporateSolutions()
    }
}
