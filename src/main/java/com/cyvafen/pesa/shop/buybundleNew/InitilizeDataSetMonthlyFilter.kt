/*
 * Switches the offers to the monthly view with tab position 2 and a validity filter of "30"; each
 * write is skipped if its owner is null.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

internal object InitilizeDataSetMonthlyFilter : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.getBuybundle.offers?.bundle?.tabposition = 2
        services.getBuybundle.offers?.chapchap?.filterValidity = "30"
    }
}
