/*
 * Stores 1 in the services' cachedismainairtime and replaces any earlier value.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object SetMainAirtimeOne : (Services) -> Unit {

    override fun invoke(services: Services) {

        services.cachedismainairtime = 1

    }

}
