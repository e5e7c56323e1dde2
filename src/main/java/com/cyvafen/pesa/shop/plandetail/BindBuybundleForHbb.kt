/*
 * Passes through the nullable getbuybundleforHBB flag from Services, unchanged.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object BindBuybundleForHbb : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? =
        services.getbuybundleforHBB
}
