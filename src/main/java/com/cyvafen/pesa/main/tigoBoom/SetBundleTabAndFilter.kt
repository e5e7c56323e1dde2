/*
 * Sets the bundle tab position to 1 and the chapchap validity filter to "7". Each write is skipped
 * when offers or its parent object is null.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

object SetBundleTabAndFilter : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.getAllTigoBoomBuybundle.offers?.bundle?.tabposition=1
        services.getAllTigoBoomBuybundle.offers?.chapchap?.filterValidity=7.toString()
    }

}
