/*
 * Switches the offers to the weekly view with tab position 1 and a validity filter of "7"; each
 * write is skipped if its owner is null.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

internal object InitilizeDataSetWeeklyFilter : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.getBuybundle.offers?.bundle?.tabposition = 1
        services.getBuybundle.offers?.chapchap?.filterValidity = "7"
    }
}
