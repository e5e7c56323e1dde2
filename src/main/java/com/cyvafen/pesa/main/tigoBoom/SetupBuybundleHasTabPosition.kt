/*
 * True only when the offers, their bundle section and its tab position are all non-null.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

internal object SetupBuybundleHasTabPosition : (Services) -> Boolean {
    override fun invoke(services: Services) =
        services.getAllTigoBoomBuybundle.offers?.bundle?.tabposition != null
}
