/*
 * Reports whether a special pack item is cached: true only when the cached value is non-null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal class HasCachedSpecialPackItem : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.getCachedSpecialPackItem != null
    }
}
