/*
 * Returns true when Services holds no HBB buy-bundle object at all.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.Services

internal object OnViewCreatedHasNoBuybundle : (Services) -> Boolean {
    override fun invoke(services: Services) = services.getHBBBuybundle == null
}
