package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Description; Class to store the Merchant status check period
 *
 *
 * @property statusRefreshPeriod - Merchant status check period
 */
class SaveMerchantStatusCheckPeriod internal constructor(private val statusRefreshPeriod: String) : (Services) -> Unit {
    /**
     * The period is stored as the String given, while merchantInfoRefreshPeriod is read back as an
     * Int from the cached parameters.
     */
    override operator fun invoke(services: Services) =
        services.preferences.saveMerchantStatusCheckPeriod(statusRefreshPeriod)
}
