/*
 * Sets the cached buy bundle on Services to null when invoked.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object ClearCachedBuybundle : (Services) -> Unit {
    override fun invoke(services: Services) = services.setCachedBuybundle(null)
}
