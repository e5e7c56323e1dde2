/*
 * Builds a new BillPayInteractor on every call from the API, preferences and cached parameters on
 * Services, a favourites repository over its database, and the PIN length from the fragment's
 * integer resource.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.billpay.BillPayInteractor

internal class CreatePresenterInteractor(
    private val fragment: GovernmentPayFragment
) : (Services) -> BillPayInteractor {
    override fun invoke(services: Services) = BillPayInteractor(
        services.api,
        services.preferences,
        fragment.resources.getInteger(R.integer.pinLength),
        BillPayFavoriteRepository(services.database),
        services.getCachedParameters
    )
}
