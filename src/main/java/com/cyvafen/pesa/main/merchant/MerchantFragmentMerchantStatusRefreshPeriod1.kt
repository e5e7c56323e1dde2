/*
 * Gives MerchantFragment a file-private lambda that reads the cached merchant status check period
 * from Services.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

private val MerchantFragment.MerchantFragmentMerchantStatusRefreshPeriod1
    get(): (Services) -> Int? = { it.getCachedParameters.merchantStatusCheckPeriod }
