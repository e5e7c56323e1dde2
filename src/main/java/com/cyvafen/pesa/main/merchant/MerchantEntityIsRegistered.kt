/*
 * Gives a lookup that returns the stored merchant-registered flag, which may be null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

private val MerchantFragment.MerchantEntityIsRegistered
    get(): (Services) -> Boolean? = { it.preferences.retrieveIsMerchantRegistered() }
