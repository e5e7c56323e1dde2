/*
 * Gives a lookup that reads merchantStatusCheckPeriod from the cached parameters; the result may
 * be null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

private val MerchantFragment.MerchantEntityStatusCheckPeriod
    get(): (Services) -> Int? = { it.getCachedParameters.merchantStatusCheckPeriod }
