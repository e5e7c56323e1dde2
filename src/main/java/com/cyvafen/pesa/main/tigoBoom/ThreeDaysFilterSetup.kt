/*
 * Sets the cached offers to the three-day view: bundle tab position 1 and chapchap validity filter
 * "3". A null parent skips its write.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

internal object ThreeDaysFilterSetup : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.getAllTigoBoomBuybundle.offers?.bundle?.tabposition = 1
        services.getAllTigoBoomBuybundle.offers?.chapchap?.filterValidity = "3"
    }
}
