package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Saves the Merchant active status period within local cache
 * @param statusRetrieveValue Merchant Active status information to be saved
 *
 * @see Services
 */
internal class SaveMerchantActiveStatusPeriod(private val statusRetrieveValue: String?) : (Services) -> Unit{
    /**
     * The value is passed through unchanged, so a null argument is handed to preferences as null.
     */
    override fun invoke(services: Services) {
            services.preferences.saveMerchantActiveStatusPeriod(statusRetrieveValue)
    }

}
