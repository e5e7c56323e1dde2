/*
 * A file-private extension lambda that returns the nullable merchantStatusCheckPeriod from the
 * Services cached parameters.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

private val MerchantFragment.MerchantFragmentMerchantStatusRefreshPeriod2
    get(): (Services) -> Int? = { it.getCachedParameters.merchantStatusCheckPeriod }
