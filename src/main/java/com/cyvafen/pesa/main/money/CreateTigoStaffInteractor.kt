/*
 * Builds a new TigoStaffInteractor on each call, wiring in the api and preferences taken from the
 * given Services.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.tigoStaff.TigoStaffInteractor

internal object CreateTigoStaffInteractor : (Services) -> TigoStaffInteractor {
    override fun invoke(services: Services): TigoStaffInteractor {
        return TigoStaffInteractor(services.api, services.preferences)
    }
}
