/*
 * Yields the bundle tab position, or null if the offers, the bundle or the position is missing.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

internal object SetupBuybundleTabPosition : (Services) -> Int? {
    override fun invoke(services: Services) = services.getAllTigoBoomBuybundle.offers?.bundle?.tabposition
}
