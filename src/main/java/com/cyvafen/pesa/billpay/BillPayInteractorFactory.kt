/*
 * Returns a function that, given Services, builds a new BillPayInteractor. It uses the API,
 * preferences, cached parameters, a favourites repository over the database, and merchant
 * notification info passed through getMerchantNotificationInfo.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.billpay.BillPayInteractor
import com.cyvafen.pesa.getMerchantNotificationInfo

internal object BillPayInteractorFactory {
    fun execute(fragment: BillPayFragment) : (Services) -> BillPayInteractor {
        return { services: Services ->
            val api = services.api
            val preferences = services.preferences
            // This runs only when the returned function is invoked, so the fragment must still be
            // attached for its resources to resolve.
            val pinLength = fragment.resources.getInteger(R.integer.pinLength)
            val parameters = services.getCachedParameters
            val favoritesRepository = BillPayFavoriteRepository(services.database)
            val merchantInfo = services.preferences.retrieveMerchantNotificationInfo()
            BillPayInteractor(api,preferences,pinLength,favoritesRepository,parameters,getMerchantNotificationInfo(merchantInfo))}
    }
}
