/*
 * Sets the cached offers to the daily view: bundle tab position 0 and chapchap validity filter
 * "24". A null parent skips its write.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

internal object DailyFilterSetup : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.getAllTigoBoomBuybundle.offers?.bundle?.tabposition = 0
        services.getAllTigoBoomBuybundle.offers?.chapchap?.filterValidity = "24"
    }
}
