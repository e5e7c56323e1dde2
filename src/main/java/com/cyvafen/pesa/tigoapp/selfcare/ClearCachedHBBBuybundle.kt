/*
 * Sets the cached HBB buy bundle on Services to null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object ClearCachedHBBBuybundle : (Services) -> Unit {
    override fun invoke(services: Services) = services.setCachedHBBBuybundle(null)
}
