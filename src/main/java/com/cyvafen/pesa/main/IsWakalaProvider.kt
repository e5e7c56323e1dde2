/*
 * Exposes the Services getIsWakala value as a nullable Boolean provider.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object IsWakalaProvider : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.getIsWakala
}
