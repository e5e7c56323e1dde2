/*
 * Reports whether the services object holds no cached bundle response.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.Services

object HbbBuybundleMissing : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean =
        services.getHBBBuybundle == null
}
