/*
 * Returns getMaximumDescriptionLength from services.getCachedParameters; a null length passes
 * through unchanged to the caller.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object MaximumDescriptionLengthSelector : (Services) -> Int? {
    override fun invoke(services: Services): Int? {
        val result=services.getCachedParameters.getMaximumDescriptionLength
        return (result)
    }

}
